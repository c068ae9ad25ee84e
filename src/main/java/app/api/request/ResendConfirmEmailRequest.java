/*
 * Asks the server, with an empty payload, to resend the confirmation email. The reply body is
 * discarded, so only completion or failure reaches the caller, on the main thread.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ResendConfirmEmailRequest extends BaseMessage {


    @Override
    public String getMethodName() {
        return "ResendConfirmEmail";
    }

    @Override
    public JSONObject getData() {
        return new JSONObject();
    }

    public Completable resendConfirmEmail() {
        return sendInBackground()
                .ignoreElements()
                .observeOn(AndroidSchedulers.mainThread());
    }

}
