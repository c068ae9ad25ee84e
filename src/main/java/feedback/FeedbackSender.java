package feedback;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Feedback": what the user wrote to the developers, with the screen it was written on.
 */
public class FeedbackSender extends BaseMessage {

    private final String message;
    private final String source;

    public FeedbackSender(String message, String source) {
        this.message = message;
        this.source = source;
    }

    @Override
    public String getMethodName() {
        return "Feedback";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();
        data.put("message", message);
        data.put("source", source);
        return data;
    }

    /**
     * One message a text, so two texts waiting together don't replace each other.
     */
    @Override
    public String getSaveKey() {
        return super.getSaveKey() + "_" + getUid();
    }
}
