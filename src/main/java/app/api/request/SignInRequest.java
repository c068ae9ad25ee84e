/*
 * Signs in with email and password, adding profile values only when they are set. The reply is
 * converted with the app's Gson into a UserModel, which is emitted on the main thread.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import bridetec.main.realmDb.user.models.UserModel;
import bridetec.ui.Xbb;

import profile.model.ProfileModel;

public class SignInRequest extends BaseMessage {

    private final String email;
    private final String psw;
    private final ProfileModel profile;

    public SignInRequest(String email, String psw, ProfileModel profile) {
        this.email = email;
        this.psw = psw;
        this.profile = profile;
    }

    @Override
    public String getMethodName() {
        return "SignIn";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("email", email);
        data.put("psw", psw);

        // A birth date, height or weight of 0 or less counts as unset and is left out. profile
        // must not be null, or getData throws NullPointerException.
        if (profile.getBDate() > 0) {
            data.put("bDay", profile.getBDate());
        }
        // -1 means the gender is not set
        if (profile.getSex() != -1) {
            data.put("gender", profile.getSex());
        }
        if (profile.getCurrentHeight() > 0) {
            data.put("lastHeight", profile.getCurrentHeight());
        }
        if (profile.getCurrentWeight() > 0) {
            data.put("lastWeight", profile.getCurrentWeight());
        }

        return data;
    }

    /**
     * Raw Observable; its items are UserModel instances from parseUser.
     */
    public Observable signIn() {
        return sendInBackground()
                .map(returnObject -> parseUser((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static UserModel parseUser(String response) {
        // The whole reply string is mapped onto UserModel, so a reply that is not valid JSON fails
        // the stream with a Gson exception.
        return Xbb.getInstance().getAppComponent().getGson()
                .fromJson(response, UserModel.class);
    }

}
