/*
 * Runs a foreground countdown for rest between sets, driven by start intents: a time extra starts
 * it, a startPause extra toggles pause and an addTime extra lengthens it. A Handler tick every 50
 * ms recomputes the remaining time from the wall-clock start and the total. It sends that value by
 * local broadcast and refreshes the ongoing notification. Four AlarmReceiver alarms are set at the
 * end time and 5, 10 and 15 seconds before it; they are cancelled on pause, finish and destroy. At
 * zero the service vibrates, takes a wake lock or plays a sound, as the preferences read in
 * onCreate allow, then stops itself.
 */
package bridetec.main.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.NotificationHelper;
import app.notify.NotificationChannelType;

import com.bridetec.lite.R;

import java.util.Calendar;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.screens.starttraining.RestingTimer;

/**
 * Сервис секундомера отдыха между подходами
 */
public class RestingTimerService extends Service {
    /**
     * While paused, ticks keep running but leave remainingTime frozen.
     */
    private boolean paused = false;
    /**
     * A running tick sets this to totalTime minus the time since startTime, which is wall-clock
     * milliseconds; resume shifts startTime back.
     */
    private long remainingTime;
    private long startTime;
    private long totalTime;
    private boolean vibrationEnabled = false;
    private boolean soundEnabled = false;
    private boolean wakeUpOnEndEnabled = false;
    private NotificationCompat.Builder notificationBuilder;
    private Handler handler;
    private LocalBroadcastManager localBroadcastManager;
    private MediaPlayer mediaPlayer;
    private NotificationManager notificationManager;

    /**
     * Cancels all four ids that scheduleAlarms sets.
     */
    private void cancelAlarms() {
        AlarmReceiver.cancelAlarm(this, -100);
        AlarmReceiver.cancelAlarm(this, -101);
        AlarmReceiver.cancelAlarm(this, -102);
        AlarmReceiver.cancelAlarm(this, -103);
    }

    private void finishTimer() {
        // The local totalTime shadows the field: it sums the pattern, 0 + 2000 = 2000 ms, which
        // becomes the wake lock length.
        final long[] pattern = {0, 2000};

        long totalTime = 0;

        for (long time : pattern) {
            totalTime += time;
        }

        if (vibrationEnabled) {
            AppLog.trace("VIBRO", "4");
            AppUtils.vibratePattern(this, pattern);
        }

        if (wakeUpOnEndEnabled) {
            AppUtils.acquireWakeLock(this, totalTime);
        }

        final AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);

        if (soundEnabled && audio != null && mediaPlayer != null) {
            final int previousVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            final float volumePercent = 0.6f;

            // Sets the music stream to 60% of its maximum before playing, for example 9 of 15
            // steps; the completion listener restores the previous level.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, Float.valueOf(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * volumePercent).intValue(), 0);

            mediaPlayer.setVolume(1, 1);

            mediaPlayer.setOnCompletionListener(mp -> restoreVolume(audio, previousVolume, mp));

            mediaPlayer.start();
            // Clearing the field hands the player to the completion listener, so onDestroy, which
            // stopSelf leads to, does not release it mid-playback.
            mediaPlayer = null;
        }

        cancelAlarms();
        stopSelf();
    }

    private static void restoreVolume(AudioManager audio, int previousVolume, MediaPlayer mp) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, 0);

        mp.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.trace("RestingTimerService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.trace("RestingTimerService", "onCreate");

        vibrationEnabled = AppPreferences.isVibrateAfterRestTimer(this);
        soundEnabled = AppPreferences.isPlaySoundAfterRestTimer(this);
        wakeUpOnEndEnabled = AppPreferences.isWakeUpAfterRestingTimer(this);

        handler = new Handler();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final Intent notificationIntent = new Intent(this, RestingTimer.class);

        int extraFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extraFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, one PendingIntent is reused to open the
        // RestingTimer screen from the notification.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | extraFlags);

        final NotificationChannelType channel = NotificationChannelType.GLOBAL;

        // Ongoing and alert-once, so the frequent rebuilds in updateNotification replace the entry
        // quietly instead of alerting again.
        notificationBuilder = new NotificationCompat.Builder(this, channel.getChannelId())
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_access_time_white_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.newicon))
                .setContentIntent(pendingIntent);

        NotificationHelper.createNotificationChannel(this, channel);

        // Created once per service instance; restoreVolume releases it once played, onDestroy otherwise.
        mediaPlayer = MediaPlayer.create(this, R.raw.alarm);
    }

    @Override
    public void onDestroy() {
        AppLog.trace("RestingTimerService", "onDestroy");

        cancelAlarms();

        // Without this, the tick would keep reposting itself on the Handler after the service is
        // gone.
        handler.removeCallbacks(tickRunnable);

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        stopForeground(true);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        AppLog.trace("RestingTimerService", "onStartCommand");

        // A null intent is ignored.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        if (intent.hasExtra("com.bridetec.RestingTimerService.time")) {
            AppLog.trace("RestingTimerService", "setNewTime");

            startTime = System.currentTimeMillis();
            // hasExtra was already checked, so the preference fallback applies only when the extra
            // is present but not a long.
            remainingTime = intent.getLongExtra("com.bridetec.RestingTimerService.time", AppPreferences.getRestTimeAfterApproach(this));
            totalTime = remainingTime;

            // Removing before posting keeps a restart from running two tick loops at once.
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);

            notificationBuilder.setContentText(DateTimeUtils.formatMinuteSecond(remainingTime));
            notificationBuilder.setTicker(String.format(getString(R.string.NotificationTimerService_notifyContentTitle), DateTimeUtils.formatMinuteSecond(remainingTime)));
            notificationBuilder.setContentTitle(String.format(getString(R.string.NotificationTimerService_notifyContentTitle), DateTimeUtils.formatMinuteSecond(remainingTime)));

            // The id matches updateNotification's, so later updates replace this entry.
            startForeground(290119912, notificationBuilder.build());

            scheduleAlarms();
        } else if (intent.hasExtra("com.bridetec.RestingTimerService.startPause")) {
            AppLog.trace("RestingTimerService", "stopStart");

            paused = !paused;
            if (paused) {
                cancelAlarms();
            } else {
                // Shifts startTime back by the time already used, so the next tick yields the
                // frozen value again. With a total of 60000 and 40000 left, resuming at T sets
                // startTime to T-20000, and the tick gives 60000-20000 = 40000.
                startTime = System.currentTimeMillis() - (totalTime - remainingTime);
                scheduleAlarms();
            }
            AppUtils.cancelVibration(this);
        } else if (intent.hasExtra("com.bridetec.RestingTimerService.addTime")) {
            AppLog.trace("RestingTimerService", "addTime");

            // Both grow by the same amount; a paused tick does not recompute remainingTime, so it
            // must be raised directly.
            totalTime += intent.getLongExtra("com.bridetec.RestingTimerService.addTime", 0);
            remainingTime += intent.getLongExtra("com.bridetec.RestingTimerService.addTime", 0);

            notificationBuilder.setTicker(String.format(getString(R.string.NotificationTimerService_notifyAddTimeTicket), DateTimeUtils.formatMinuteSecond(intent.getLongExtra("com.bridetec.RestingTimerService.addTime", 0))));
            notificationBuilder.setContentTitle(String.format(getString(R.string.NotificationTimerService_notifyContentTitle), DateTimeUtils.formatMinuteSecond(totalTime)));

            // The end time moved, so all four alarms are set again.
            scheduleAlarms();
        }

        return START_NOT_STICKY;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                remainingTime = totalTime - (System.currentTimeMillis() - startTime);
            }

            broadcastTime(remainingTime);

            if (remainingTime / 1000 * 1000 % 1000 == 0) {
                // Обновление нотификации
                updateNotification();
            }

            // Ticks continue every 50 ms while time remains, paused or not; at zero or below the
            // loop stops and the finish steps run once.
            if (remainingTime > 0) {
                handler.postDelayed(this, 50L);
            } else {
                handler.removeCallbacks(this);

                finishTimer();
            }
        }
    };

    /**
     * Alarms go to startTime + totalTime and 5, 10 and 15 s earlier: with start S and a 60 s total
     * that is S+60, S+55, S+50 and S+45 s. setExactAlarm drops any time already past, so a fresh 8
     * s timer gets only the first two.
     */
    private void scheduleAlarms() {
        // Earlier alarms are cleared first, since their times came from an old start or total.
        cancelAlarms();

        final Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(startTime + totalTime);
        AlarmReceiver.scheduleSingleAlarm(this, -100, calendar.getTimeInMillis());

        calendar.add(Calendar.SECOND, -5);
        AlarmReceiver.scheduleSingleAlarm(this, -101, calendar.getTimeInMillis());

        calendar.add(Calendar.SECOND, -5);
        AlarmReceiver.scheduleSingleAlarm(this, -102, calendar.getTimeInMillis());

        calendar.add(Calendar.SECOND, -5);
        AlarmReceiver.scheduleSingleAlarm(this, -103, calendar.getTimeInMillis());
    }

    private void updateNotification() {
        notificationBuilder.setContentText(String.format(getString(R.string.NotificationTimerService_notifyContentText), DateTimeUtils.formatMinuteSecond(remainingTime)));

        notificationManager.notify(290119912, notificationBuilder.build());
    }

    private void broadcastTime(long remainingTime) {
        final Intent intent = new Intent("com.bridetec.RestingTimerService.action");

        intent.putExtra("com.bridetec.RestingTimerService.time", remainingTime);
        // Listeners receive the total alongside the remaining time, under the settedTime key.
        intent.putExtra("com.bridetec.RestingTimerService.settedTime", totalTime);

        localBroadcastManager.sendBroadcast(intent);
    }
}
