package content;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

/**
 * Asks the server for one of its texts by name (e.g. "policy", the sign-in policy). The reply
 * carries the text in "text"; a reply without one fails the observable.
 */
public class PolicyRequest extends BaseMessage {

    private final String name;

    public PolicyRequest(String name) {
        this.name = name;
    }

    @Override
    public String getMethodName() {
        return "GetContent";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("name", name);
        return data;
    }

    /**
     * Sends the request at once and emits the text.
     */
    public Observable<String> execute() {
        return sendInBackground()
                .map(response -> new JSONObject(response).getString("text"));
    }
}
