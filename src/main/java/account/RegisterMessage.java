package account;

import app.message.BaseMessage;

import database.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

/**
 * "Register": asks the server for the token this installation sends with every message. It is the
 * one message that goes out without a token; the answer carries it under "token".
 */
public class RegisterMessage extends BaseMessage {

    public RegisterMessage() {
    }

    public RegisterMessage(String uid, String dataObject, String cuid) {
        super(uid, dataObject, cuid);
    }

    @Override
    public String getMethodName() {
        return "Register";
    }

    @Override
    public void onReceive() {
        super.onReceive();
        try {
            String token = new JSONObject(dataObject).optString("token");
            if (!token.isEmpty()) {
                SessionManager.getInstance().setToken(token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }
}
