package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

import app.common2.InAppHelper;

import bridetec.ui.Xbb;

/**
 * The server's answer to CheckPurchase and CheckSubscribe: "valid" tells whether it confirmed the
 * purchase. One it doesn't confirm is not kept.
 */
public abstract class SubscriptionStatusHelper {

    public static Boolean isValidSubscription(String data) throws JSONException {
        return new JSONObject(data).optBoolean("valid", false);
    }

    public static void onPurchaseReceived(String data) {
        applyLockStatus(data);
    }

    public static void applyLockStatus(String data) {
        try {
            if (!isValidSubscription(data)) {
                InAppHelper.clearSubscription(Xbb.getInstance());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }
}
