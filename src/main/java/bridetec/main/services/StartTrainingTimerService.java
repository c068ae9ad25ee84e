/*
 * Keeps a training stopwatch for clients bound through TimerBinder. Binding starts the clock if it
 * has never run and puts the service in the foreground. It also begins a one-second Handler tick
 * that recomputes elapsed time from SystemClock.elapsedRealtime, broadcasts it locally and
 * refreshes the notification. While running is set, the elapsed time is also saved to
 * SharedPreferences at whole ten-second marks. setElapsedTime shifts the start so a saved value
 * can be continued, and detach stops the tick and the foreground state.
 */
package bridetec.main.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common2.AppLog;
import app.common2.DateTimeUtils;
import app.common2.NotificationHelper;
import app.notify.NotificationChannelType;

import com.bridetec.lite.R;

import bridetec.ui.screens.starttraining.StartTraining;

/**
 * Класс сервиса для фонового таймера тренировки.
 */
public class StartTrainingTimerService extends Service {
    private long elapsedTime;
    /**
     * The elapsedRealtime value at which elapsed time was zero; 0 means the clock has never
     * started.
     */
    private long startTimeElapsed;
    private final TimerBinder binder = new TimerBinder();
    private Handler handler;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Gates only the saving to preferences; ticks and broadcasts run either way.
     */
    private boolean running = false;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.trace("StartTrainingTimerService", "onBind");

        // Rebinding keeps the existing start, so the clock is not reset.
        if (startTimeElapsed == 0) {
            startTimer();
        }

        handler.removeCallbacks(tickRunnable);
        // The first tick comes one second after binding; removing first keeps a second bind from
        // doubling the loop.
        handler.postDelayed(tickRunnable, 1000);

        notificationBuilder.setTicker(getString(R.string.StartTrainingTimerService_notifyContentTicket));
        notificationBuilder.setContentTitle(getString(R.string.StartTrainingTimerService_notifyContentTitle));

        startForeground(29011991, notificationBuilder.build());

        return binder;
    }

    public void startTimer() {
        startTimeElapsed = SystemClock.elapsedRealtime();

        broadcastTime();
        updateNotification();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppLog.trace("StartTrainingTimerService", "onCreate");

        handler = new Handler();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final Intent notificationIntent = new Intent(this, StartTraining.class);

        int extraFlags = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            extraFlags = PendingIntent.FLAG_IMMUTABLE;
        }

        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | extraFlags);

        final NotificationChannelType channel = NotificationChannelType.GLOBAL;

        notificationBuilder = new NotificationCompat.Builder(this, channel.getChannelId())
                .setAutoCancel(false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_fitness_center_white_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.newicon))
                .setContentIntent(pendingIntent);

        notificationBuilder.setSound(null);

        NotificationHelper.createNotificationChannel(this, channel);
    }

    @Override
    public void onDestroy() {
        AppLog.trace("StartTrainingTimerService", "onDestroy");

        handler.removeCallbacks(tickRunnable);

        stopForeground(true);

        super.onDestroy();
    }

    public void setElapsedTime(long time) {
        // Moving the start back by time makes the next tick report time plus whatever has passed
        // since; for example, 90000 continues from 1:30.
        startTimeElapsed = SystemClock.elapsedRealtime() - time;

        broadcastTime();
        updateNotification();
    }

    public void setTimerEnabled(boolean running) {
        this.running = running;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            final long elapsedRealtime = SystemClock.elapsedRealtime();

            elapsedTime = elapsedRealtime - startTimeElapsed;

            // Truncates to whole seconds and saves when that value is a multiple of ten seconds:
            // 20437 ms truncates to 20000 and is saved, while 21000 is not.
            if (running && elapsedTime / 1000 * 1000 % 10_000 == 0) {
                AppLog.trace("StartTrainingTimerService", "saveInPref");

                saveTrainingTime(elapsedTime);
            }

            broadcastTime();
            updateNotification();

            handler.postDelayed(this, 1000);
        }
    };

    private void saveTrainingTime(long elapsedTime) {
        // Mode 0 is MODE_PRIVATE; apply writes asynchronously, so the tick is not blocked.
        final SharedPreferences pref = this.getSharedPreferences("preferences", 0);
        final SharedPreferences.Editor editor = pref.edit();

        editor.putLong("startTrainingTrainingTime", elapsedTime);

        editor.apply();
    }

    public void detach() {
        AppLog.trace("StartTrainingTimerService", "stop");

        // The service is not stopped: only the ticks end and the notification goes, while clients
        // may stay bound.
        handler.removeCallbacks(tickRunnable);

        stopForeground(true);
    }

    private void updateNotification() {
        notificationBuilder.setContentText(String.format(getString(R.string.StartTrainingTimerService_notifyContentText), DateTimeUtils.formatDuration(elapsedTime)));

        notificationManager.notify(29011991, notificationBuilder.build());
    }

    private void broadcastTime() {
        final Intent intent = new Intent("com.bridetec.StartTrainingTimerService.action");

        intent.putExtra("com.bridetec.StartTrainingTimerService.time", elapsedTime);

        localBroadcastManager.sendBroadcast(intent);
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Hands bound clients the live service instance so they can call its public methods directly.
     */
    public class TimerBinder extends Binder {
        public StartTrainingTimerService getService() {
            return StartTrainingTimerService.this;
        }
    }
}
