/*
 * Defines the notification channels the app can post to. Each one has an importance level, a
 * channel ID string, and string resources for the name and description shown to the user.
 */
package app.notify;

import static android.app.NotificationManager.IMPORTANCE_HIGH;

import com.bridetec.lite.R;

public enum NotificationChannelType {
    /**
     * All six channels use high importance. The ID strings must stay stable, because Android
     * identifies a created channel by its ID; a changed ID becomes a new channel, separate from
     * the old one and its settings.
     */
    GLOBAL(IMPORTANCE_HIGH, "xbbGlobalNotifyChannel", R.string.notifications_global_name, R.string.notifications_global_desc),
    WATER(IMPORTANCE_HIGH, "xbbWaterNotifyChannel", R.string.notifications_water_name, R.string.notifications_water_desc),
    MEAL(IMPORTANCE_HIGH, "xbbMealNotifyChannel", R.string.notifications_meal_name, R.string.notifications_meal_desc),
    TRAINING(IMPORTANCE_HIGH, "xbbTrainingNotifyChannel", R.string.notifications_training_name, R.string.notifications_training_desc),
    PFC(IMPORTANCE_HIGH, "xbbPfcNotifyChannel", R.string.notifications_pfc_name, R.string.notifications_pfc_desc),
    ANTRO(IMPORTANCE_HIGH, "xbbAntroNotifyChannel", R.string.notifications_antro_name, R.string.notifications_antro_desc);

    private final int importance;
    private final String channelId;
    private final int nameRes;
    private final int descRes;

    NotificationChannelType(int importance, String channelId, int nameRes, int descRes) {
        this.importance = importance;
        this.channelId = channelId;
        this.nameRes = nameRes;
        this.descRes = descRes;

    }

    public String getChannelId() {
        return channelId;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getImportance() {
        return importance;
    }

    public int getNameRes() {
        return nameRes;
    }
}
