/*
 * Reads the app language choice from preferences and applies it to a Context's resources. When no
 * known code is stored, the system locale stays in effect. configure calls getLocale, which maps
 * the stored code to a Locale, then sets both the JVM default and the resource configuration. The
 * class also exposes the current default language and a network check backed by the held Context.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.common2.AppLog;
import app.common2.AppUtils;

import java.util.Locale;

public class DeviceManager {

    private PreferencesHelper prefs;
    private Context context;

    DeviceManager(Context context, PreferencesHelper prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    public String getSystemLanguage() {
        return Locale.getDefault()
                .getLanguage();
    }

    public int getLanguageCode() {
        // -1 is passed as the fallback; getLocale maps it, like any code other than 0 or 1, to
        // null.
        return prefs.getInt("defaultAppLang", -1);
    }

    /**
     * Code 1 selects Russian and code 0 English. Any other value returns null, so configure
     * leaves the system locale in effect.
     */
    public Locale getLocale() {
        int languageCode = getLanguageCode();

        Locale locale = null;
        if (languageCode == 1) {
            locale = new Locale("ru");
        } else if (languageCode == 0) {
            locale = new Locale("en", "001"); // International English
        }

        AppLog.trace("DeviceManager", "getLocale, code:" + languageCode + ", locale:" + locale);

        return locale;
    }

    public boolean isNetworkAvailable() {
        return AppUtils.isNetworkAvailable(context);
    }

    public void configure(Context context) {
        Resources resources = context.getResources();

        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();

        Locale locale = getLocale();
        // Without a chosen language, neither the default locale nor the resources are touched.
        if (locale == null) {
            return;
        }

        // Because the JVM default is set too, getSystemLanguage afterwards reports the chosen
        // language rather than the device's.
        Locale.setDefault(locale);
        conf.setLocale(locale);

        resources.updateConfiguration(conf, dm);
    }
}
