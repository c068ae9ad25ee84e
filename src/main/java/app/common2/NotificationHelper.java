/*
 * Sets up notification channels and posts notifications whose behavior follows an integer notify
 * type from 0 to 6. postNotification maps the type to a tracked event and a channel, posts with
 * the type as the notification id, and puts the type into the tap intent as
 * "INTENT_EXTRA_NOTIFY_TYPE". handleNotificationIntent reads that extra back and logs the matching
 * open event. On Android 8.0 and later, createAllChannels must run first, because the builder
 * refers to channels only by id.
 */
package app.common2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.bridetec.lite.R;

import app.notify.NotificationChannelType;
import bridetec.ui.Xbb;

public abstract class NotificationHelper {

    public static void createAllChannels(Context context) {
        // Creates one channel for each NotificationChannelType value.
        for (NotificationChannelType ch : NotificationChannelType.values()) {
            createNotificationChannel(context, ch);
        }
    }

    public static void createNotificationChannel(Context context, NotificationChannelType ch) {
        try {
            // Channels exist only from API 26, so older devices skip this step. Any failure, such
            // as a missing string resource, is reported and not thrown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String name = context.getString(ch.getNameRes());
                String description = context.getString(ch.getDescRes());

                NotificationChannel mChannel = new NotificationChannel(ch.getChannelId(), name, ch.getImportance());
                mChannel.setDescription(description);

                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    // Register the channel with the system; you can't change the importance
                    // or other notification behaviors after this
                    notificationManager.createNotificationChannel(mChannel);
                }
            }
        } catch (Throwable e) {
            Xbb.getInstance().onError(e);
        }
    }

    /**
     * Уведомление приложения
     */
    public static void showNotification(Context context, int id, String title, String message, int bNotifyType, Class targetMainActivityClass) {
        Intent notificationIntent = null;
        // A null activity class posts a notification that opens nothing when tapped.
        if (targetMainActivityClass != null) {
            notificationIntent = new Intent(context, targetMainActivityClass);
        }
        postNotification(context, id, title, message, bNotifyType, notificationIntent);
    }

    /**
     * Уведомление приложения
     *
     * @param context        Context
     * @param title          Заголовок уведомления
     * @param message        Текст уведомления
     * @param bNotifyType    Тип уведомления
     * @param notificationIntent Intent action
     */
    public static void postNotification(Context context, int id, String title, String message, int bNotifyType, Intent notificationIntent) {
        // During night mode, only the NotShownNightMode event is logged and no notification is
        // posted.
        boolean isNightModeNow = DateTimeUtils.isNightModeNow(context);

        // These defaults remain for an unlisted type: for example, 7 posts on GLOBAL with
        // ShowUnknown. Type 3 changes only the event and keeps GLOBAL.
        EventUtil.TrackedEvent notificationEvent = EventUtil.TrackedEvent.ShowUnknown;
        NotificationChannelType channelType = NotificationChannelType.GLOBAL;

        if (isNightModeNow) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.NotShownNightMode);
        } else {
            switch (bNotifyType) {
                case 0:
                    notificationEvent = EventUtil.TrackedEvent.ShowEating;
                    channelType = NotificationChannelType.MEAL;
                    break;
                case 1:
                    notificationEvent = EventUtil.TrackedEvent.ShowTraining;
                    channelType = NotificationChannelType.TRAINING;
                    break;
                case 2:
                    notificationEvent = EventUtil.TrackedEvent.ShowNextEating;
                    channelType = NotificationChannelType.MEAL;
                    break;
                case 3:
                    notificationEvent = EventUtil.TrackedEvent.ShowGDriveBackup;
                    break;
                case 4:
                    notificationEvent = EventUtil.TrackedEvent.ShowEatingDailyEnd;
                    channelType = NotificationChannelType.PFC;
                    break;
                case 5:
                    notificationEvent = EventUtil.TrackedEvent.ShowCydebex;
                    channelType = NotificationChannelType.ANTRO;
                    break;
                case 6:
                    notificationEvent = EventUtil.TrackedEvent.ShowNeedDrinkWater;
                    channelType = NotificationChannelType.WATER;
                    break;
            }

            Xbb.getInstance().logEvent(notificationEvent);

            // The id parameter serves as the small icon resource, not as the notification id.
            // Priority 2 is the highest compat priority.
            androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(context, channelType.getChannelId())
                    .setSmallIcon(id)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.newicon))
                    .setContentTitle(title)
                    .setAutoCancel(true)
                    .setStyle(new androidx.core.app.NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message)
                    .setPriority(2)
                    .setCategory("event");

            if (notificationIntent != null) {
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.putExtra("INTENT_EXTRA_NOTIFY_TYPE", bNotifyType);

                // The notify type is also the request code, and FLAG_CANCEL_CURRENT replaces any
                // earlier pending intent of that type so that its extras are current.
                // FLAG_IMMUTABLE is added from API 23, the first level that has it.
                notificationBuilder.setContentIntent(PendingIntent.getActivity(context,
                        bNotifyType,
                        notificationIntent,
                        Build.VERSION.SDK_INT < 23 ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // Because the type is the id, a new notification of a type replaces the one still
                // shown for that type.
                notificationManager.notify(bNotifyType, notificationBuilder.build());
            }
        }
    }

    public static void handleNotificationIntent(Intent intent) {

        if (intent != null) {
            if (intent.hasExtra("INTENT_EXTRA_NOTIFY_TYPE")) {
                // The -1 default and any type outside 0–6 fall through without logging.
                int bnType = intent.getIntExtra("INTENT_EXTRA_NOTIFY_TYPE", -1);
                switch (bnType) {
                    case 0:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenEating);
                        break;
                    case 1:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenTraining);
                        break;
                    case 2:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenNextEating);
                        break;
                    case 3:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenDriveBackup);
                        break;
                    case 4:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenEatingDailyEnd);
                        break;
                    case 5:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenCydebex);
                        break;
                    case 6:
                        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.OpenNeedDrinkWater);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
