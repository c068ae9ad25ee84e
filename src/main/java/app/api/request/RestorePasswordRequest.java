package app.api.request;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import w9.p_2;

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
        // In org.json, putting a null value removes the key, so a null email is sent with no
        // "email" field.
        data.put("email", email);

        return data;
    }

    public p_2 restorePassword() {
        return sendInBackground()
                .E(returnObject -> parseCode((String) returnObject))
                .F(z9.a_2.c());
    }

    /**
     * getInt throws JSONException when the reply is not JSON or has no integer "code", so the
     * stream fails instead of yielding a default.
     */
    private static Integer parseCode(String response) throws JSONException {
        return new JSONObject(response).getInt("code");
    }

}
