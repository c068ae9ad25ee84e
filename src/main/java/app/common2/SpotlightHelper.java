package app.common2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the first-use hints ("spotlights"): each hint is a plain dialog with a title and a text
 * about one view of the screen. A tag is shown once; the tags already shown are kept in their own
 * "spotlights" preferences file until resetSpotlights.
 */
public abstract class SpotlightHelper {

    private static final String SPOTLIGHTS_PREFERENCES = "spotlights";

    /**
     * The screens' own "already shown" flags in "preferences" start with this prefix.
     */
    private static final String SCREEN_FLAG_PREFIX = "PREF_SPOOTLIGHT_";

    private static SharedPreferences getShownTags(Context context) {
        return context.getSharedPreferences(SPOTLIGHTS_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Shows one hint about the view, unless its tag was shown before or there is no view.
     */
    public static void showSpotlight(Activity activity, View view, String title, String message, String tag) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        List<Step> steps = new ArrayList<>();
        steps.add(new Step(title, message, tag));
        showSteps(activity, steps, 0);
    }

    /**
     * Shows the hints one after another, each after the one before is closed. Steps without a
     * view and steps already shown are left out.
     */
    public static void showSpotlightSequence(Activity activity, SpotlightTarget... targets) {
        if (activity == null || activity.isFinishing() || targets == null) {
            return;
        }
        List<Step> steps = new ArrayList<>();
        for (SpotlightTarget target : targets) {
            if (target != null && target.view != null) {
                steps.add(new Step(activity.getString(target.titleResId), activity.getString(target.messageResId), target.tag));
            }
        }
        showSteps(activity, steps, 0);
    }

    /**
     * Forgets every hint shown, including the screens' own "already shown" flags, so that each
     * tour appears again.
     */
    public static void resetSpotlights(Context context) {
        getShownTags(context).edit().clear().apply();

        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(SCREEN_FLAG_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private static void showSteps(final Activity activity, final List<Step> steps, final int position) {
        if (position >= steps.size() || activity.isFinishing()) {
            return;
        }
        final Step step = steps.get(position);
        final SharedPreferences shownTags = getShownTags(activity);
        if (step.tag != null && shownTags.getBoolean(step.tag, false)) {
            showSteps(activity, steps, position + 1);
            return;
        }
        if (step.tag != null) {
            shownTags.edit().putBoolean(step.tag, true).apply();
        }

        new AlertDialog.Builder(activity)
                .setTitle(step.title)
                .setMessage(step.message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSteps(activity, steps, position + 1);
                    }
                })
                .show();
    }

    private static class Step {
        final String title;
        final String message;
        final String tag;

        Step(String title, String message, String tag) {
            this.title = title;
            this.message = message;
            this.tag = tag;
        }
    }
}
