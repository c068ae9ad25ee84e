/*
 * Callback receiving the selected view and its integer position.
 */
package app.ui.listeners;

import android.view.View;

public interface OnItemSelectedListener {
    void onItemSelected(View view, int position);
}
