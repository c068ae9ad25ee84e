/*
 * Callback receiving the start and end ints of a range.
 */
package app.ui.listeners;

public interface OnRangeChangedListener {
    void onRangeChanged(int start, int end);
}
