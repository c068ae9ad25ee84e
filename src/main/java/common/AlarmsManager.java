package common;

import android.view.View;

/**
 * View helpers the screens call by this name.
 */
public abstract class AlarmsManager {

    /**
     * Turns the view's clicks on or off.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
    }
}
