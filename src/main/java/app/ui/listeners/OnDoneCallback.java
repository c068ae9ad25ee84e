package app.ui.listeners;

/**
 * Called with no arguments when a background job is done.
 */
public interface OnDoneCallback {
    void onDone();
}
