/*
 * Callback receiving the clicked view and its integer position.
 */
package app.ui.listeners;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick2(View view, int position);
}
