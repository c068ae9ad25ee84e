/*
 * Maps a built-in measurement type number to its title, read from string resources, with one case
 * per type. Types 4 to 6 have no single string; each is built from the grud string plus a
 * qualifier string. Any other number gives an empty string instead of an exception.
 */
package bridetec.ui.screens.chart.model;

import android.content.Context;

import com.bridetec.lite.R;

/**
 * Titles of the built-in body measurement types 1 to 15, as the chart lists them.
 */
public abstract class MeasurementLabels {

    /**
     * The Context is used only to read the strings, so the titles come out in the app's current
     * locale.
     */
    public static String getLabel(Context context, int type) {
        switch (type) {
            case 1:
                return context.getString(R.string.global_weight);
            case 2:
                return context.getString(R.string.global_userHeight);
            case 3:
                return context.getString(R.string.antopometrics_create_new_activity_sheya);
            case 4:
                // For example, type 4 gives the grud string, a space, then the grud_vdoh string;
                // types 5 and 6 differ only in that second part.
                return context.getString(R.string.antopometrics_create_new_activity_grud) + " " + context.getString(R.string.antopometrics_create_new_activity_grud_vdoh);
            case 5:
                return context.getString(R.string.antopometrics_create_new_activity_grud) + " " + context.getString(R.string.antopometrics_create_new_activity_grud_vidoh);
            case 6:
                return context.getString(R.string.antopometrics_create_new_activity_grud) + " " + context.getString(R.string.antopometrics_create_new_activity_grud_normal);
            case 7:
                return context.getString(R.string.antopometrics_create_new_activity_taliya);
            case 8:
                return context.getString(R.string.antopometrics_create_new_activity_plecho_left);
            case 9:
                return context.getString(R.string.antopometrics_create_new_activity_plecho_right);
            case 10:
                return context.getString(R.string.antopometrics_create_new_activity_predpleche_left);
            case 11:
                return context.getString(R.string.antopometrics_create_new_activity_predpleche_right);
            case 12:
                return context.getString(R.string.antopometrics_create_new_activity_bedro_left);
            case 13:
                return context.getString(R.string.antopometrics_create_new_activity_bedro_right);
            case 14:
                return context.getString(R.string.antopometrics_create_new_activity_golen_left);
            case 15:
                return context.getString(R.string.antopometrics_create_new_activity_golen_right);
            // Unknown types such as 0 or 16 return an empty string rather than failing.
            default:
                return "";
        }
    }
}
