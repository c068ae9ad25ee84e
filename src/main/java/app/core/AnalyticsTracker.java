/*
 * Accepts analytics events for a screen and action with a number or item name; the constructor and
 * both methods have empty bodies, so calls return with no effect.
 */
package app.core;

import android.content.Context;

public class AnalyticsTracker {

    AnalyticsTracker(Context context) {


    }

    public void logNumberEvent(String screenName, String actionName, long value) {
    }

    public void logTextEvent(String screenName, String actionName, String itemName) {
    }
}
