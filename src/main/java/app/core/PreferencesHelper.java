/*
 * Wraps static AppPreferences calls around one stored Context, so callers read and write
 * preference values by key alone. Each getter passes its default straight through to
 * AppPreferences. saveWeight writes two fixed keys together.
 */
package app.core;

import android.content.Context;

import app.common2.AppPreferences;

public class PreferencesHelper {
    private Context context;

    /**
     * Package-private, so code outside app.core gets instances through
     * PreferencesHelperFactory.provide.
     */
    PreferencesHelper(Context context) {
        this.context = context;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return AppPreferences.getBooleanWithDefault(this.context, key, defValue);
    }

    // Returns the stored value and then overwrites it with newValue.
    public boolean getAndSetBoolean(String key, boolean defValue, boolean newValue) {
        // The read comes before the write, so the caller sees the value from before this call, and
        // the next call sees newValue.
        boolean booleanWithDefault = AppPreferences.getBooleanWithDefault(this.context, key, defValue);
        AppPreferences.setBoolean(this.context, key, newValue);
        return booleanWithDefault;
    }

    public float getFloat(String key, float defValue) {
        return AppPreferences.getFloatWithDefault(this.context, key, defValue);
    }

    public int getInt(String key, int defValue) {
        return AppPreferences.getIntWithDefault(this.context, key, defValue);
    }

    public void remove(String key) {
        AppPreferences.removePreference(this.context, key);
    }

    public void putBoolean(String key, boolean value) {
        AppPreferences.setBoolean(this.context, key, value);
    }

    /**
     * Stores the weight under a fixed key, then the current time in epoch milliseconds under a
     * second fixed key. Every save refreshes both.
     */
    public void saveWeight(float weight) {
        AppPreferences.setFloat(this.context, "PREF_USER_CURRENT_WEIGHT", weight);
        AppPreferences.setLong(this.context, "PREF_ANTRO_LAST_WEIGHT_DATE", System.currentTimeMillis());
    }

    public void putInt(String key, int value) {
        AppPreferences.setInt(this.context, key, value);
    }

    public void putLong(String key, long value) {
        AppPreferences.setLong(this.context, key, value);
    }
}
