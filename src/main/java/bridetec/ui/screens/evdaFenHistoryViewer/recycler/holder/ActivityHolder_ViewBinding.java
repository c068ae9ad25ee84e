/*
 * Binds ActivityHolder's name text, time text and FoodBar to views found by id, and clears all
 * three on unbind.
 */
package bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

import bridetec.ui.myViews.FoodBar;

public class ActivityHolder_ViewBinding implements Unbinder {
    private ActivityHolder target;

    public ActivityHolder_ViewBinding(ActivityHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a mismatched
        // row layout fails when the holder is created.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.fbBurned = Utils.findRequiredViewAsType(source, R.id.fbBurned, "field 'fbBurned'", FoodBar.class);
    }

    @Override
    public void unbind() {
        ActivityHolder target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvTime = null;
        target.fbBurned = null;
    }
}
