/*
 * Connects AddWaterHolder's view fields to its layout. The constructor looks up each id in the
 * source view and assigns the typed result straight into the holder's package-visible fields, and
 * unbind clears them again. The lookup helper throws if a required id is missing or has another
 * view type, so a layout lacking any of these twelve views fails as soon as the holder is created.
 */
package bridetec.ui.screens.food.addWater.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class AddWaterHolder_ViewBinding implements Unbinder {
    private AddWaterHolder target;

    /**
     * Keeps the target so that unbind can later null the same fields that are filled here.
     */
    public AddWaterHolder_ViewBinding(AddWaterHolder target, View source) {
        this.target = target;

        target.tvNameLeft = Utils.findRequiredViewAsType(source, R.id.tvNameLeft, "field 'tvNameLeft'", TextView.class);
        target.tvValueLeft = Utils.findRequiredViewAsType(source, R.id.tvValueLeft, "field 'tvValueLeft'", TextView.class);
        target.tvAdditionalLeft = Utils.findRequiredViewAsType(source, R.id.tvAdditionalLeft, "field 'tvAdditionalLeft'", TextView.class);
        target.tvNameRight = Utils.findRequiredViewAsType(source, R.id.tvNameRight, "field 'tvNameRight'", TextView.class);
        target.tvValueRight = Utils.findRequiredViewAsType(source, R.id.tvValueRight, "field 'tvValueRight'", TextView.class);
        target.tvAdditionalRight = Utils.findRequiredViewAsType(source, R.id.tvAdditionalRight, "field 'tvAdditionalRight'", TextView.class);
        target.tvAddPlus = Utils.findRequiredViewAsType(source, R.id.tvAddPlus, "field 'tvAddPlus'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        target.clAdd = Utils.findRequiredViewAsType(source, R.id.clAdd, "field 'clAdd'", ConstraintLayout.class);
        target.clLeft = Utils.findRequiredViewAsType(source, R.id.clLeft, "field 'clLeft'", ConstraintLayout.class);
        target.clRight = Utils.findRequiredViewAsType(source, R.id.clRight, "field 'clRight'", ConstraintLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddWaterHolder target = this.target;
        // A second unbind call finds target already null and throws, so each binding can be
        // cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first marks the binding as cleared before the holder's fields are
        // released.
        this.target = null;

        target.tvNameLeft = null;
        target.tvValueLeft = null;
        target.tvAdditionalLeft = null;
        target.tvNameRight = null;
        target.tvValueRight = null;
        target.tvAdditionalRight = null;
        target.tvAddPlus = null;
        target.tvAdd = null;
        target.clAdd = null;
        target.clLeft = null;
        target.clRight = null;
        target.clRoot = null;
    }
}
