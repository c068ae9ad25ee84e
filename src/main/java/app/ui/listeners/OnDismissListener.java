/*
 * Callback with no arguments, called when something is dismissed.
 */
package app.ui.listeners;

public interface OnDismissListener {
    void onDismiss();
}
