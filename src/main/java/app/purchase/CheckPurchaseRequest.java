/*
 * Request message that verifies one purchase. The first constructor captures the purchase details
 * plus the app package name, getData sends them as JSON under the CheckPurchase method, and
 * onReceive hands the reply to SubscriptionStatusHelper. observe sends in the background and maps
 * the reply to a subscription-valid flag that is delivered on the Android main thread.
 */
package app.purchase;

import app.message.BaseMessage;

import app.parse.SubscriptionStatusHelper;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

import bridetec.ui.Xbb;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CheckPurchaseRequest extends BaseMessage {

    private String packageName;
    private String productId;
    private String purchaseToken;
    private String orderId;
    private long purchaseDate;

    public CheckPurchaseRequest(String productId, String orderId, String token, long purchaseDate) {
        this.packageName = Xbb.getInstance().getPackageName();
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = token;
        this.purchaseDate = purchaseDate;
    }

    public CheckPurchaseRequest(String id, String type, String data) throws JSONException {
        super(id, type, data);

    }

    @Override
    public String getMethodName() {
        return "CheckPurchase";
    }

    @Override
    public boolean canSaveMessage2() {
        // Saving is allowed only when all four string fields are non-empty; purchaseDate is not
        // checked.
        return !packageName.isEmpty() && !productId.isEmpty() && !purchaseToken.isEmpty() && !orderId.isEmpty();
    }

    @Override
    public JSONObject getData() {
        try {
            JSONObject data = new JSONObject();
            data.put("packageName", packageName);
            data.put("productId", productId);
            data.put("purchaseToken", purchaseToken);
            // orderId goes out under the key purchaseOrderId.
            data.put("purchaseOrderId", orderId);
            data.put("purchaseDate", purchaseDate);
            return data;
        } catch (Exception e) {
            // Lets the checked JSONException from put propagate even though getData has no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onReceive() {
        super.onReceive();
        SubscriptionStatusHelper.onPurchaseReceived(dataObject);
    }

    public Observable<Boolean> observe() {
        // The cast assumes the reply arrives as a String.
        return sendInBackground().map(data -> SubscriptionStatusHelper.isValidSubscription((String) data)).observeOn(AndroidSchedulers.mainThread());
    }

    // rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
