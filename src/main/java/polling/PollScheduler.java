/*
 * Runs ApiSync with growing gaps: restart syncs at once if the network is connected, and each
 * later sync waits twice as long as the one before, up to one hour. Each step replaces the single
 * class-wide subscription under a class lock, so only one timer stays live across all instances,
 * while each instance keeps its own interval.
 */
package polling;

import io.reactivex.disposables.Disposable;

import app.api.ApiSync;

import app.common2.AppUtils2;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import bridetec.ui.Xbb;

public class PollScheduler {

    private static Disposable pollSubscription;
    private int intervalSeconds = 10;

    private void scheduleNext() {
        // Doubled before use: restart sets 10, so the first wait is 20 s, then 40, 80 and so on up
        // to 2560, and 3600 from then on.
        intervalSeconds = Math.min(intervalSeconds * 2, (int) TimeUnit.HOURS.toSeconds(1));
        synchronized (PollScheduler.class) {
            if (pollSubscription != null && !pollSubscription.isDisposed()) {
                pollSubscription.dispose();
            }
            // Observable.interval would tick repeatedly, but the first tick calls scheduleNext,
            // which disposes this subscription, so each timer fires only once.
            pollSubscription = Observable.interval(intervalSeconds, intervalSeconds, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(this::onTick);
        }

        if (AppUtils2.isNetworkConnected(Xbb.getInstance())) {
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
