package app.api.request;

import app.message.BaseMessage;

import org.json.JSONObject;

import w9.b_2;

public class ResendConfirmEmailRequest extends BaseMessage {


    @Override
    public String getMethodName() {
        return "ResendConfirmEmail";
    }

    @Override
    public JSONObject getData() {
        // The method name alone selects the action, so the payload is an empty object.
        return new JSONObject();
    }

    public b_2 resendConfirmEmail() {
        return sendInBackground()
                .y()
                .l(z9.a_2.c());
    }

}
