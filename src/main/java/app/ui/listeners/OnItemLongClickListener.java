/*
 * Long-click callback with view and position, returning a boolean.
 */
package app.ui.listeners;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
