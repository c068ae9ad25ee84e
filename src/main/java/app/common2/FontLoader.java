/*
 * Caches Typeface objects by font file name in a static Hashtable and loads each one from bundled
 * font resources on first request. Unknown names fall back to the regular Roboto resource but are
 * cached under their own name. load, loadFont and loadTypeface all forward to getTypeface, and
 * reset empties the cache so fonts load again.
 */
package app.common2;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.bridetec.lite.R;

import java.util.Hashtable;

public abstract class FontLoader {

    /**
     * Shared by all callers for the life of the process. A null filename throws
     * NullPointerException at the lookup because Hashtable rejects null keys.
     */
    private static Hashtable cache = new Hashtable();

    public static Typeface getTypeface(Context context, String filename) {
        Typeface typeface = (Typeface) cache.get(filename);
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context, getFontResId(filename));
            cache.put(filename, typeface);
        }

        return typeface;
    }

    public static Typeface load(Context context, String filename) { return getTypeface(context, filename); }
    public static Typeface loadFont(Context context, String filename) { return getTypeface(context, filename); }
    public static Typeface loadTypeface(Context context, String filename) { return getTypeface(context, filename); }
    public static void reset() { cache.clear(); }

    private static int getFontResId(String filename) {
        // Names match exactly and case-sensitively; any other name, such as "roboto-bold.ttf",
        // maps to the regular font.
        switch (filename) {
            case "Roboto-Regular.ttf":
                return R.font.f_roboto_regular;
            case "Roboto-Light.ttf":
                return R.font.f_roboto_light;
            case "Roboto-Medium.ttf":
                return R.font.f_roboto_medium;
            case "Roboto-Thin.ttf":
                return R.font.f_roboto_thin;
            case "Roboto-Bold.ttf":
                return R.font.f_roboto_bold;
            default:
                return R.font.f_roboto_regular;
        }
    }
}
