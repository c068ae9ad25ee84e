package app.common2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings. Every value lives in the "preferences" file, the same file
 * the screens open with getSharedPreferences("preferences", 0), so a key written here is read
 * there and the other way round.
 */
public abstract class AppPreferences {

    private static final String PREFERENCES_NAME = "preferences";

    // start training settings, written by StartTrainingPref
    private static final String KEY_USE_REST_TIME = "useRestTime";
    private static final String KEY_AUTO_SET_MEASURE_VALUES = "autoSetMeasureValuesFromLastTraining";
    private static final String KEY_VIBRATE_AFTER_REST_TIMER = "vibrateAfterRestTimer";
    private static final String KEY_PLAY_SOUND_AFTER_REST_TIMER = "playSoundAfterRestTimer";
    private static final String KEY_WAKE_UP_AFTER_RESTING_TIMER = "wakeUpAfterRestingTimer";
    private static final String KEY_REST_TIME_AFTER_APPROACH = "restTimeAfterApproach";

    // eating settings, written by EatingPref
    private static final String KEY_EATING_SLEEP_MODE = "eatingSleepMode";
    private static final String KEY_EATING_AUTO_PASTE_EATING_NAME = "eatingAutoPasteEatingName";
    private static final String KEY_WATER_MEASURE = "waterMeasure";
    private static final String KEY_SHOW_DEVIATION = "showDeviation";

    // anthropometrics photo folder, written by AntroPref
    private static final String KEY_ANTRO_PHOTO_FOLDER_PATH = "antroPhotoFolderPath";

    // backups, written by BackupPref
    private static final String KEY_LAST_BACKUP_DATE = "PREF_LAST_BACKUP_DATE";
    private static final String KEY_LAST_RESTORE_BACKUP_DATE = "PREF_LAST_RESTORE_BACKUP_DATE";

    // coins bought in the shop, spent on training plans for sale
    private static final String KEY_COINS = "PREF_COINS";

    // version code of the last build that reached the home screen
    static final String KEY_LATEST_CODE_VERSION_SHOWED = "PREF_LATEST_CODE_VERSION_SHOWED";

    private static final String KEY_DEBUG_ON = "PREF_DEBUG_ON";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static int getIntWithDefault(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    /**
     * A missing key reads as 0, the start value of the counters kept with incrementInt.
     */
    public static int getInt2(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static long getLongWithDefault(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public static float getFloatWithDefault(Context context, String key, float defValue) {
        return getPreferences(context).getFloat(key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void setLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void setFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * After removal the getters return the default their caller passes.
     */
    public static void removePreference(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * Adds one to the stored counter; a missing counter counts from 0, so the first call stores 1.
     */
    public static void incrementInt(Context context, String key) {
        setInt(context, key, getInt2(context, key) + 1);
    }

    /**
     * Off when unset: no rest time is stored then (getRestTimeAfterApproach gives -1).
     */
    public static boolean isUseRestTime(Context context) {
        return getBooleanWithDefault(context, KEY_USE_REST_TIME, false);
    }

    public static boolean isAutoSetMeasureValuesFromLastTraining(Context context) {
        return getBooleanWithDefault(context, KEY_AUTO_SET_MEASURE_VALUES, false);
    }

    /**
     * On when unset, like the training timer's own vibration ("trainingActivityVibroTimer").
     */
    public static boolean isVibrateAfterRestTimer(Context context) {
        return getBooleanWithDefault(context, KEY_VIBRATE_AFTER_REST_TIMER, true);
    }

    public static boolean isPlaySoundAfterRestTimer(Context context) {
        return getBooleanWithDefault(context, KEY_PLAY_SOUND_AFTER_REST_TIMER, true);
    }

    public static boolean isWakeUpAfterRestingTimer(Context context) {
        return getBooleanWithDefault(context, KEY_WAKE_UP_AFTER_RESTING_TIMER, false);
    }

    /**
     * Rest time in milliseconds. -1 means none has been set; the callers then use 60000 ms.
     */
    public static long getRestTimeAfterApproach(Context context) {
        return getLongWithDefault(context, KEY_REST_TIME_AFTER_APPROACH, -1L);
    }

    public static boolean isEatingSleepMode(Context context) {
        return getBooleanWithDefault(context, KEY_EATING_SLEEP_MODE, false);
    }

    public static void setEatingSleepMode(Context context, boolean value) {
        setBoolean(context, KEY_EATING_SLEEP_MODE, value);
    }

    public static boolean isEatingAutoPasteEatingName(Context context) {
        return getBooleanWithDefault(context, KEY_EATING_AUTO_PASTE_EATING_NAME, false);
    }

    public static void setEatingAutoPasteEatingName(Context context, boolean value) {
        setBoolean(context, KEY_EATING_AUTO_PASTE_EATING_NAME, value);
    }

    /**
     * Whether water is tracked in the food diary: the water bar, button and goal.
     */
    public static boolean isWaterMeasure(Context context) {
        return getBooleanWithDefault(context, KEY_WATER_MEASURE, false);
    }

    public static void setWaterMeasure(Context context, boolean value) {
        setBoolean(context, KEY_WATER_MEASURE, value);
    }

    /**
     * Whether the daily bars show the deviation from the goal.
     */
    public static boolean isShowDeviation(Context context) {
        return getBooleanWithDefault(context, KEY_SHOW_DEVIATION, false);
    }

    public static void setShowDeviation(Context context, boolean value) {
        setBoolean(context, KEY_SHOW_DEVIATION, value);
    }

    /**
     * "" means no folder was chosen and the default place is used.
     */
    public static String getAntroPhotoFolderPath(Context context) {
        return getStringWithDefault(context, KEY_ANTRO_PHOTO_FOLDER_PATH, "");
    }

    public static void setAntroPhotoFolderPath(Context context, String path) {
        setString(context, KEY_ANTRO_PHOTO_FOLDER_PATH, path);
    }

    public static void setLastBackupDate(Context context, long timeMillis) {
        setLong(context, KEY_LAST_BACKUP_DATE, timeMillis);
    }

    public static void setLastRestoreBackupDate(Context context, long timeMillis) {
        setLong(context, KEY_LAST_RESTORE_BACKUP_DATE, timeMillis);
    }

    /**
     * The coin balance starts at 0; coins come only from purchases (addCoins).
     */
    public static int getCoins(Context context) {
        return getIntWithDefault(context, KEY_COINS, 0);
    }

    public static void addCoins(Context context, int coins) {
        setInt(context, KEY_COINS, getCoins(context) + coins);
    }

    /**
     * The callers check the balance first, so the result is not expected to go below 0.
     */
    public static void subtractCoins(Context context, int coins) {
        setInt(context, KEY_COINS, getCoins(context) - coins);
    }

    /**
     * Stores the running build's version code; AppUtils.isFirstStart and isAppUpdated compare
     * against it.
     */
    public static void saveLatestCodeVersionShowed(Context context) {
        setInt(context, KEY_LATEST_CODE_VERSION_SHOWED, AppUtils2.getVersionCode());
    }

    /**
     * A debug switch kept in the settings; it is off unless the key has been set to true.
     */
    public static boolean isDebugOn(Context context) {
        return getBooleanWithDefault(context, KEY_DEBUG_ON, false);
    }
}
