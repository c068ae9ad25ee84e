package app.common2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The settings calls made under this name; each goes to the same "preferences" file through
 * AppPreferences.
 */
public abstract class PrefsHelper {

    public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
        return AppPreferences.getBooleanWithDefault(context, key, defValue);
    }

    public static float getFloatWithDefault(Context context, String key, float defValue) {
        return AppPreferences.getFloatWithDefault(context, key, defValue);
    }

    public static String getStringWithDefault(Context context, String key, String defValue) {
        return AppPreferences.getStringWithDefault(context, key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        AppPreferences.setBoolean(context, key, value);
    }

    public static void setString(Context context, String key, String value) {
        AppPreferences.setString(context, key, value);
    }

    public static void removePreference(Context context, String key) {
        AppPreferences.removePreference(context, key);
    }

    public static boolean isDebugOn(Context context) {
        return AppPreferences.isDebugOn(context);
    }

    /**
     * Applies the language chosen in the settings ("defaultAppLang": 1 Russian, 0 English) to
     * this context's resources, as DeviceManager.applyLocale does. With no language chosen (-1)
     * the system locale stays.
     */
    public static void setupLocaleIfNeed(Context context) {
        int languageCode = AppPreferences.getIntWithDefault(context, "defaultAppLang", -1);

        Locale locale;
        if (languageCode == 1) {
            locale = new Locale("ru");
        } else if (languageCode == 0) {
            locale = new Locale("en", "001"); // International English
        } else {
            return;
        }

        Resources resources = context.getResources();
        Configuration conf = resources.getConfiguration();
        Locale.setDefault(locale);
        conf.setLocale(locale);
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
    }
}
