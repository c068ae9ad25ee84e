/*
 * Request message that asks for the current subscription to be checked. The no-argument
 * constructor reads the stored subscription id, order id, token and purchase date from
 * AppPreferences. getData sends them as JSON under CheckSubscribe, and onReceive passes the reply
 * to SubscriptionStatusHelper.applyLockStatus.
 */
package app.purchase;

import app.common2.AppPreferences;

import app.message.BaseMessage;

import app.parse.SubscriptionStatusHelper;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public class CheckSubscribeRequest extends BaseMessage {

    private String packageName;
    private String subscriptionId;
    private String subscriptionToken;
    private String subscriptionOrderId;
    private long subscriptionPurchaseDate;

    public CheckSubscribeRequest() {
        packageName = Xbb.getInstance().getPackageName();
        // Each missing preference defaults to an empty string, or to 0 for the date, so with
        // nothing stored canSaveMessage2 returns false.
        subscriptionId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "currentSubscribe", "");
        subscriptionOrderId = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_ORDER_ID", "");
        subscriptionToken = AppPreferences.getStringWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_TOKEN", "");
        subscriptionPurchaseDate = AppPreferences.getLongWithDefault(Xbb.getInstance(), "PREF_CURRENT_SUBSCRIBE_PURCHASE_DATE", 0L);
    }

    /**
     * Builds the message from an id, type and data string through BaseMessage; the subscription
     * fields are not assigned here.
     */
    public CheckSubscribeRequest(String id, String type, String data) throws JSONException {
        super(id, type, data);
    }

    @Override
    public String getMethodName() {
        return "CheckSubscribe";
    }

    @Override
    public boolean canSaveMessage2() {
        // All four strings must be non-empty, while the purchase date may be 0.
        return !packageName.isEmpty() && !subscriptionId.isEmpty() && !subscriptionToken.isEmpty() && !subscriptionOrderId.isEmpty();
    }

    @Override
    public JSONObject getData() {
        try {
            JSONObject data = new JSONObject();
            data.put("packageName", packageName);
            data.put("subscriptionId", subscriptionId);
            data.put("subscriptionToken", subscriptionToken);
            data.put("subscriptionOrderId", subscriptionOrderId);
            data.put("subscriptionPurchaseDate", subscriptionPurchaseDate);
            return data;
        } catch (Exception e) {
            // Rethrows the checked JSONException unchanged even though getData here has no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onReceive() {
        super.onReceive();
        SubscriptionStatusHelper.applyLockStatus(dataObject);
    }

    // rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
