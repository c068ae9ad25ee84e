/*
 * Asks the server for the account's confirmation status with an empty payload, turns the JSON
 * reply into a Boolean and stores it in the user repository. Parsing runs before the switch to the
 * main thread. The save runs after it, on each emitted value, before subscribers see that value.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import bridetec.ui.Xbb;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AccountConfirmStatusRequest extends BaseMessage {

    @Override
    public String getMethodName() {
        return "GetAccountConfirmStatus";
    }

    @Override
    public JSONObject getData() {
        return new JSONObject();
    }

    public Observable<Boolean> loadConfirmStatus() {
        return sendInBackground()
                .map(returnObject -> parseConfirmStatus((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aBoolean -> saveConfirmStatus((Boolean) aBoolean));
    }

    /**
     * Only code 200 can yield true, and then the value comes from "confirmed" (false if absent).
     * Code 1, any other code or no code gives false. Example: {"code":200,"confirmed":true} gives
     * true.
     */
    private static Boolean parseConfirmStatus(String response) {
        JsonObject job = new JsonParser().parse(response).getAsJsonObject();
        Boolean confirmed = false;
        if (job.has("code")) {
            if (job.get("code").getAsInt() == 1) {
                confirmed = false;
            } else if (job.get("code").getAsInt() == 200){
                confirmed = job.has("confirmed") && job.get("confirmed").getAsBoolean();
            }

        }
        return confirmed;
    }

    private static void saveConfirmStatus(Boolean confirmed) {
        // The repository call is started here with subscribe().
        Xbb.getInstance().getAppComponent().getUserRepository()
                .setConfirmed(confirmed)
                .subscribe();
    }
}
