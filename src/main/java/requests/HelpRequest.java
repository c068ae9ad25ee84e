package requests;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Asks the server for the address of the help page of one type (HelpActivity's EXTRA_TYPE, e.g.
 * "mainMeal"). The reply carries the address in "url"; a reply without one fails the observable.
 */
public class HelpRequest extends BaseMessage {

    private final String type;

    public HelpRequest(String type) {
        this.type = type;
    }

    @Override
    public String getMethodName() {
        return "GetHelpPage";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("type", type);
        return data;
    }

    /**
     * Sends the request at once and emits the page address on the main thread.
     */
    public Observable<String> toObservable() {
        return sendInBackground()
                .map(returnObject -> parseUrl((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String parseUrl(String response) {
        JsonObject job = new JsonParser().parse(response).getAsJsonObject();
        if (!job.has("url")) {
            throw new IllegalStateException("No help page: " + response);
        }
        return job.get("url").getAsString();
    }
}
