/*
 * Resolves typefaces by asset filename and caches them. The source is chosen by the stored
 * appFontNumber preference: with no stored number (-1) it loads bundled Roboto fonts through
 * FontLoader, and numbers 0 to 3 select the requested asset itself or a serif, sans-serif or
 * monospace system family. Results stay in a static Hashtable until clearCache runs.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import app.common2.AppLog;
import app.common2.FontLoader;

import java.util.Hashtable;

import bridetec.ui.Xbb;

public abstract class AppTypefaces {

    /**
     * Keyed by the requested filename, not by the font produced, so a changed appFontNumber does
     * not affect names already cached until clearCache is called.
     */
    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    public static void clearCache() {
        cache.clear();
    }


    /**
     * The fixed count 4 matches the cases 0 to 3 handled in getTypeface.
     */
    public static int getFontCount() {
        return 4;
    }

    public static Typeface getTypeface(Context context, String assetFilename) {
        Typeface tf = cache.get(assetFilename);
        if (tf == null) {

            try {
                // Mode 0 opens the "preferences" file as private to the app.
                SharedPreferences sharedPrefs = context.getSharedPreferences("preferences", 0);
                int fontNum = sharedPrefs.getInt("appFontNumber", -1);

                if (fontNum != -1) {
                    switch (fontNum) {
                        case 0:
                            // Option 0 loads the requested asset file itself.
                            tf = Typeface.createFromAsset(context.getAssets(), assetFilename);
                            break;
                        case 1:
                            // "pt_sans_narrow_regular.ttf" is treated as the regular weight and
                            // every other filename as bold; for example, option 2 gives SANS_SERIF
                            // NORMAL for that name and SANS_SERIF BOLD for any other.
                            if (assetFilename.compareTo("pt_sans_narrow_regular.ttf") == 0) {
                                tf = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
                            } else {
                                tf = Typeface.create(Typeface.SERIF, Typeface.BOLD);
                            }
                            break;
                        case 2:
                            if (assetFilename.compareTo("pt_sans_narrow_regular.ttf") == 0) {
                                tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                            } else {
                                tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                            }
                            break;
                        case 3:
                            if (assetFilename.compareTo("pt_sans_narrow_regular.ttf") == 0) {
                                tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
                            } else {
                                tf = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD);
                            }
                            break;
                    }
                } else {
                    // With no stored option, every request is swapped for Roboto-Regular or
                    // Roboto-Medium, using the same regular/bold split.
                    if (assetFilename.compareTo("pt_sans_narrow_regular.ttf") == 0) {
                        tf = FontLoader.load(context, "Roboto-Regular.ttf");
                    } else {
                        tf = FontLoader.load(context, "Roboto-Medium.ttf");
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing asset, is reported and replaced by a sans-serif
                // fallback. That fallback is cached like a normal result, so the lookup is not
                // retried until clearCache.
                String error = "MyFont#get() error: " + e;
                Xbb.getInstance().onError(e);

                if (assetFilename.compareTo("pt_sans_narrow_regular.ttf") == 0) {
                    tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                } else {
                    tf = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                }

                AppLog.error(error);
            }

            cache.put(assetFilename, tf);
        }
        return tf;
    }
}
