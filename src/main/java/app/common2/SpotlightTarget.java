package app.common2;

import android.view.View;

/**
 * One step of a spotlight tour: the view it points at, its title and text (string resources) and
 * the tag under which SpotlightHelper remembers that the step was shown.
 */
public class SpotlightTarget {

    /**
     * May be null when the screen has no such view; SpotlightHelper then skips the step.
     */
    public final View view;
    public final int titleResId;
    public final int messageResId;
    public final String tag;

    public SpotlightTarget(View view, int titleResId, int messageResId, String tag) {
        this.view = view;
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.tag = tag;
    }
}
