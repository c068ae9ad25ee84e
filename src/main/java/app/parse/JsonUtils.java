package app.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one value of a server answer, or the default when the key is missing or null.
 */
public abstract class JsonUtils {

    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultValue) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getBoolean(key) : defaultValue;
    }

    public static int getIntOrDefault(JSONObject json, String key, int defaultValue) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getInt(key) : defaultValue;
    }

    public static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
        return json.has(key) && !json.isNull(key) ? json.getString(key) : "";
    }
}
