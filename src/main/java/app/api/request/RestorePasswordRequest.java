/*
 * Sends the given email to start password recovery and emits the integer "code" from the server's
 * reply on the main thread.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RestorePasswordRequest extends BaseMessage {

    private final String email;

    public RestorePasswordRequest(String email) {
        this.email = email;
    }

    @Override
    public String getMethodName() {
        return "RestorePassword";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("email", email);

        return data;
    }

    public Observable<Integer> restorePassword() {
        return sendInBackground()
                .map(returnObject -> parseCode((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getInt throws JSONException when "code" is missing or not a number; inside map this becomes
     * an onError on the restorePassword stream.
     */
    private static Integer parseCode(String response) throws JSONException {
        return new JSONObject(response).getInt("code");
    }

}
