/*
 * Resolves string resources by id through a Context, either plain or with format arguments filled
 * into the resource's placeholders.
 */
package app.core;

import android.content.Context;

public class ResourceStrings {

    private Context context;

    ResourceStrings(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getFormattedString(int resId, Object ... formarArgs) {
        return context.getString(resId, formarArgs);
    }
}
