/*
 * Untyped one-argument function that may throw JSONException or NeedUpdateApplicationException.
 */
package app.functional;

import org.json.JSONException;

import bridetec.main.exceptions.NeedUpdateApplicationException;

public interface ThrowingFunction {
    Object apply(Object value) throws JSONException, NeedUpdateApplicationException;
}
