/*
 * Answers display and lock questions from the in-app purchase state, read through InAppHelper, and
 * from stored boolean preferences. Each method checks the purchase state first.
 */
package app.core;

import android.content.Context;

import app.common2.AppPreferences;
import app.common2.InAppHelper;

public class DisplayPreferences {

    private Context context;

    DisplayPreferences(Context context) {
        this.context = context;
    }

    /**
     * A subscribed user returns true before the preference is read. Otherwise the result is the
     * negation of PREF_HIDE_MEAL_IMG_IN_LIST, which defaults to true, so with no stored value it
     * returns false.
     */
    public boolean shouldHideMealImages() {
        if (isSubscribed()) {
            return true;
        }

        boolean hideInList = AppPreferences.getBooleanWithDefault(context, "PREF_HIDE_MEAL_IMG_IN_LIST", true);
        if (hideInList) {
            return false;
        }

        return true;
    }

    public boolean isSubscribed() {
        return InAppHelper.isInAppEnabled(context);
    }

    /**
     * Subscription returns true without reading PREF_BMR_LOCK_STATUS; otherwise the stored flag is
     * used, defaulting to false.
     */
    public boolean isBmrLocked() {
        if (isSubscribed()) {
            return true;
        }

        return AppPreferences.getBooleanWithDefault(context, "PREF_BMR_LOCK_STATUS", false);
    }
}
