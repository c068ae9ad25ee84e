package polling;

import aa.b_2;

import app.api.ApiSync;

import common.NetworkUtils;

import java.util.concurrent.TimeUnit;

import app.source.a_2;

import w9.p_2;

import bridetec.ui.Xbb;

/**
 * Polls on a growing period: each tick reschedules itself with double the previous interval.
 */
public class PollScheduler {

    /**
     * Static, so every PollScheduler instance shares and replaces this one subscription.
     */
    private static b_2 pollSubscription;
    private int intervalSeconds = 10;

    private void scheduleNext() {
        // Doubles before use and caps at one hour, so a start of 10 gives 20, 40, 80 … 2560, then
        // 3600 seconds.
        intervalSeconds = Math.min(intervalSeconds * 2, (int) TimeUnit.HOURS.toSeconds(1));
        if (pollSubscription != null && !pollSubscription.c()) {
            pollSubscription.e();
        }
        pollSubscription = p_2.z(intervalSeconds, intervalSeconds, TimeUnit.SECONDS)
                .T(a_2.b())
                .O(this::onTick);

        if (NetworkUtils.isOnline(Xbb.getInstance())) {
            ApiSync.getInstance().sync();
        }
    }

    private void onTick(Long aLong) {
        scheduleNext();
    }

    public void restart() {
        this.intervalSeconds = 10;
        scheduleNext();
    }
}
