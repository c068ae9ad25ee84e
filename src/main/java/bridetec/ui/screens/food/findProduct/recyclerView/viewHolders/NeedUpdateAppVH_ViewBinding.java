/*
 * Binds the update button of NeedUpdateAppVH by id and clears it on unbind, which throws if
 * repeated.
 */
package bridetec.ui.screens.food.findProduct.recyclerView.viewHolders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class NeedUpdateAppVH_ViewBinding implements Unbinder {
    private NeedUpdateAppVH target;

    public NeedUpdateAppVH_ViewBinding(NeedUpdateAppVH target, View source) {
        this.target = target;

        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    }

    @Override
    public void unbind() {
        NeedUpdateAppVH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The click listener is set by the holder itself, so unbind only clears the field and
        // leaves the listener on the button.
        target.btnUpdate = null;
    }
}
