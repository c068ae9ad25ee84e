package app.core;

import android.content.Context;

/**
 * Every method has an empty body, so no call records anything, and the context is not kept.
 */
public class AnalyticsTracker {

    AnalyticsTracker(Context context) {


    }

    public void logEventWithLongValue(String screenName, String actionName, long value) {
    }

    public void logEvent(String screenName, String actionName, String itemName) {
    }
}
