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
        for (NotificationChannelType ch : NotificationChannelType.values()) {
            createNotificationChannel(context, ch);
        }
    }

    public static void createNotificationChannel(Context context, NotificationChannelType ch) {
        // Failures are reported and swallowed per channel, so one failing channel does not stop
        // createAllChannels from creating the rest.
        try {
            // Notification channels exist only from API 26; on older versions nothing is done.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                String name = context.getString(ch.getNameRes());
                String description = context.getString(ch.getDescRes());

                com.google.android.gms.ads.internal.util.k_2.a();

                NotificationChannel mChannel = com.google.android.gms.ads.internal.util.j_2.a(ch.getChannelId(), name, ch.importance());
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
        // With a null class the notification gets no tap intent.
        Intent notificationIntent = null;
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
        boolean isNightModeNow = DateTimeUtils.isNightModeNow(context);

        EventUtil.NotificationEvent notificationEvent = EventUtil.NotificationEvent.ShowUnknown;
        NotificationChannelType channelType = NotificationChannelType.GLOBAL;

        // During night mode nothing is posted; only the NotShownNightMode event is logged.
        if (isNightModeNow) {
            Xbb.getInstance().logEvent(EventUtil.NotificationEvent.NotShownNightMode);
        } else {
            // Types 0 to 6 are known. Any other value stays ShowUnknown on the GLOBAL channel, and
            // type 3 also keeps the GLOBAL channel.
            switch (bNotifyType) {
                case 0:
                    notificationEvent = EventUtil.NotificationEvent.ShowEating;
                    channelType = NotificationChannelType.MEAL;
                    break;
                case 1:
                    notificationEvent = EventUtil.NotificationEvent.ShowTraining;
                    channelType = NotificationChannelType.TRAINING;
                    break;
                case 2:
                    notificationEvent = EventUtil.NotificationEvent.ShowNextEating;
                    channelType = NotificationChannelType.MEAL;
                    break;
                case 3:
                    notificationEvent = EventUtil.NotificationEvent.ShowGDriveBackup;
                    break;
                case 4:
                    notificationEvent = EventUtil.NotificationEvent.ShowEatingDailyEnd;
                    channelType = NotificationChannelType.PFC;
                    break;
                case 5:
                    notificationEvent = EventUtil.NotificationEvent.ShowCydebex;
                    channelType = NotificationChannelType.ANTRO;
                    break;
                case 6:
                    notificationEvent = EventUtil.NotificationEvent.ShowNeedDrinkWater;
                    channelType = NotificationChannelType.WATER;
                    break;
            }

            Xbb.getInstance().logEvent(notificationEvent);

            androidx.core.app.l_2.e_2 notificationBuilder = new androidx.core.app.l_2.e_2(context, channelType.getChannelId())
                    .r(id)
                    .m(BitmapFactory.decodeResource(context.getResources(), R.drawable.newicon))
                    .j(title)
                    .e(true)
                    .t(new androidx.core.app.l_2.c_2().h(message))
                    .i(message)
                    .q(2)
                    .f("event");

            if (notificationIntent != null) {
                // The target starts in a new task, and activities above an existing instance of it
                // are cleared.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The type travels with the intent so handleNotificationIntent can log the
                // matching open event.
                notificationIntent.putExtra("INTENT_EXTRA_NOTIFY_TYPE", bNotifyType);

                // bNotifyType is the request code, so each type gets its own PendingIntent.
                // FLAG_CANCEL_CURRENT drops an earlier one of that type so the new extras apply.
                // FLAG_IMMUTABLE is added only from API 23, where it exists.
                notificationBuilder.h(PendingIntent.getActivity(context,
                        bNotifyType,
                        notificationIntent,
                        Build.VERSION.SDK_INT < 23 ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The notification is posted under bNotifyType, so a later notification of the
                // same type replaces the earlier one.
                notificationManager.notify(bNotifyType, notificationBuilder.b());
            }
        }
    }

    /**
     * Null intents, intents without the type extra and unknown types log nothing.
     */
    public static void handleNotificationIntent(Intent intent) {

        if (intent != null) {
            if (intent.hasExtra("INTENT_EXTRA_NOTIFY_TYPE")) {
                int bnType = intent.getIntExtra("INTENT_EXTRA_NOTIFY_TYPE", -1);
                switch (bnType) {
                    case 0:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenEating);
                        break;
                    case 1:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenTraining);
                        break;
                    case 2:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenNextEating);
                        break;
                    case 3:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenDriveBackup);
                        break;
                    case 4:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenEatingDailyEnd);
                        break;
                    case 5:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenCydebex);
                        break;
                    case 6:
                        Xbb.getInstance().logEvent(EventUtil.NotificationEvent.OpenNeedDrinkWater);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
