package app.api.request;

import app.message.BaseMessage;

import org.json.JSONObject;

import w9.p_2;

import bridetec.ui.Xbb;

import y5.j_2;
import y5.k_2;

public class AccountConfirmStatusRequest extends BaseMessage {

    @Override
    public String getMethodName() {
        return "GetAccountConfirmStatus";
    }

    @Override
    public JSONObject getData() {
        return new JSONObject();
    }

    public p_2 loadConfirmStatus() {
        // The confirmation flag parsed from the response is passed to saveConfirmStatus, which
        // writes it to the user repository.
        return sendInBackground()
                .E(returnObject -> parseConfirmStatus((String) returnObject))
                .F(z9.a_2.c())
                .l(aBoolean -> saveConfirmStatus((Boolean) aBoolean));
    }

    /**
     * Yields true only for code 200 with a true "confirmed" field. Code 1, any other code, or no
     * "code" field all give false.
     */
    private static Boolean parseConfirmStatus(String response) {
        j_2 job = new k_2().a(response).g();
        Boolean confirmed = false;
        if (job.w("code")) {
            if (job.u("code").d() == 1) {
                confirmed = false;
            } else if (job.u("code").d() == 200){
                confirmed = job.w("confirmed") && job.u("confirmed").b();
            }

        }
        return confirmed;
    }

    private static void saveConfirmStatus(Boolean confirmed) {
        Xbb.getInstance().getAppComponent().getUserRepository()
                .setAccountConfirmed(confirmed)
                .m();
    }
}
