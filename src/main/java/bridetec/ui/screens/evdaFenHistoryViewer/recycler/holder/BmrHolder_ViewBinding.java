/*
 * Binds BmrHolder's fbBurned field to the FoodBar with that id and clears it on unbind.
 */
package bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

import bridetec.ui.myViews.FoodBar;

public class BmrHolder_ViewBinding implements Unbinder {
    private BmrHolder target;

    public BmrHolder_ViewBinding(BmrHolder target, View source) {
        this.target = target;

        // Throws if the row layout lacks the id or the view is not a FoodBar.
        target.fbBurned = Utils.findRequiredViewAsType(source, R.id.fbBurned, "field 'fbBurned'", FoodBar.class);
    }

    @Override
    public void unbind() {
        BmrHolder target = this.target;
        // Guards against a second unbind, which throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fbBurned = null;
    }
}
