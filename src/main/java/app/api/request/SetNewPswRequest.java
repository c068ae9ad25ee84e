/*
 * Submits the email, the restore identifier and the new password, and emits the reply's integer
 * "code" on the main thread.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SetNewPswRequest extends BaseMessage {

    private final String email;
    private final String restorePswUid;
    private final String psw;

    public SetNewPswRequest(String email, String restorePswUid, String psw) {
        this.email = email;
        this.restorePswUid = restorePswUid;
        this.psw = psw;
    }

    @Override
    public String getMethodName() {
        return "SetNewPsw";
    }

    @Override
    public JSONObject getData() throws JSONException {
        // JSONObject.put with a null value removes the key, so a null constructor argument is
        // simply absent from the payload.
        JSONObject data = new JSONObject();
        data.put("email", email);
        data.put("restorePswUid", restorePswUid);
        data.put("psw", psw);

        return data;
    }

    public Observable<Integer> setNewPsw() {
        return sendInBackground()
                .map(returnObject -> parseCode((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply without a numeric "code" throws JSONException, which surfaces as an error on the
     * setNewPsw stream.
     */
    private static Integer parseCode(String response) throws JSONException {
        return new JSONObject(response).getInt("code");
    }

}
