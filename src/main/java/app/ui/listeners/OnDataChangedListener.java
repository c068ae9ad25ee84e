/*
 * Callback with no arguments, called to signal that data changed.
 */
package app.ui.listeners;

public interface OnDataChangedListener {
    void onDataChanged();
}
