/*
 * Untyped action on one value that may throw JSONException.
 */
package app.functional;

import org.json.JSONException;

public interface ThrowingConsumer {
    void accept(Object value) throws JSONException;
}
