/*
 * Collects optional profile changes through chained setters, sends only the values that are set,
 * and on reply saves the returned user into the user repository. The setters return this, getData
 * filters out unset values, and onReceive parses the inherited dataObject with the app's Gson into
 * a UserModel.
 */
package app.api.request;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.main.realmDb.user.models.UserModel;
import bridetec.ui.Xbb;

public class UpdateUserInfoRequest extends BaseMessage {

    /**
     * A null or empty string or a zero number means unset. Gender uses -1 instead, because 0 is a
     * real value and is sent as is.
     */
    private String name;
    private String avatarUrl;
    private long bDay;
    // -1 means the gender is not set
    private int gender = -1;
    private float weight;
    private float height;

    public UpdateUserInfoRequest() {
    }

    /**
     * Passes the account and body identifiers to BaseMessage; the no-argument constructor leaves
     * them to BaseMessage's defaults.
     */
    public UpdateUserInfoRequest(String accountUid, String accountPsw, String bodyUid) {
        super(accountUid, accountPsw, bodyUid);
    }

    public UpdateUserInfoRequest setName(String name) {
        this.name = name;
        return this;
    }

    public UpdateUserInfoRequest setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public UpdateUserInfoRequest setBDay(long bDay) {
        this.bDay = bDay;
        return this;
    }

    public UpdateUserInfoRequest setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public UpdateUserInfoRequest setWeight(float weight) {
        this.weight = weight;
        return this;
    }

    public UpdateUserInfoRequest setHeight(float height) {
        this.height = height;
        return this;
    }

    @Override
    public String getMethodName() {
        return "UpdateUserInfo";
    }

    /**
     * Example: new UpdateUserInfoRequest().setName("A").setWeight(70f) yields
     * {"name":"A","weight":70.0}. An empty name, a negative height or gender -1 would be skipped.
     */
    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();

        if (name != null && !name.isEmpty()) {
            data.put("name", name);
        }

        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            data.put("avatarUrl", avatarUrl);
        }

        if (bDay > 0) {
            data.put("bDay", bDay);
        }

        if (gender != -1) {
            data.put("gender", gender);
        }

        if (height > 0) {
            data.put("height", height);
        }

        if (weight > 0) {
            data.put("weight", weight);
        }

        return data;
    }

    @Override
    public void onReceive() {
        // Base handling runs first, then dataObject is deserialized as a UserModel and handed to
        // saveUser.
        super.onReceive();
        Xbb.getInstance().getAppComponent()
                .getUserRepository()
                .saveUser(Xbb.getInstance().getAppComponent()
                        .getGson().fromJson(dataObject, UserModel.class));
    }

}
