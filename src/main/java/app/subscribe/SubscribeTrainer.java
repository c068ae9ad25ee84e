/*
 * Packages a subscription request as a message named SubscribeTrainer, whose data is a JSON object
 * holding the email and the two role flags under their own field names.
 */
package app.subscribe;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTrainer extends BaseMessage {
	private String email;
	private boolean beTrainer;
	private boolean beNutritionist;

    public SubscribeTrainer(String email, boolean beTrainer, boolean beNutritionist) {
		this.email = email;
		this.beTrainer = beTrainer;
		this.beNutritionist = beNutritionist;
	}

	@Override
	public String getMethodName() {
		return "SubscribeTrainer";
	}

    @Override
    public JSONObject getData() throws JSONException {
        // Builds a fresh object on each call; put declares JSONException, which is passed on to
        // the caller.
        JSONObject jo = new JSONObject();
        jo.put("email", email);
        jo.put("beTrainer", beTrainer);
        jo.put("beNutritionist", beNutritionist);
        return jo;
    }
}
