package bridetec.ui.screens.food.addWater.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import d2.c_2;

/**
 * Fills the holder's view fields from the inflated item and clears them again on unbind.
 */
public class AddWaterHolder_ViewBinding implements Unbinder {
    private AddWaterHolder target;

    /**
     * Each of the twelve fields used by the holder is assigned here, one id per field.
     */
    public AddWaterHolder_ViewBinding(AddWaterHolder target, View source) {
        this.target = target;

        target.tvNameLeft = c_2.d(source, R.id.tvNameLeft, "field 'tvNameLeft'", TextView.class);
        target.tvValueLeft = c_2.d(source, R.id.tvValueLeft, "field 'tvValueLeft'", TextView.class);
        target.tvAdditionalLeft = c_2.d(source, R.id.tvAdditionalLeft, "field 'tvAdditionalLeft'", TextView.class);
        target.tvNameRight = c_2.d(source, R.id.tvNameRight, "field 'tvNameRight'", TextView.class);
        target.tvValueRight = c_2.d(source, R.id.tvValueRight, "field 'tvValueRight'", TextView.class);
        target.tvAdditionalRight = c_2.d(source, R.id.tvAdditionalRight, "field 'tvAdditionalRight'", TextView.class);
        target.tvAddPlus = c_2.d(source, R.id.tvAddPlus, "field 'tvAddPlus'", TextView.class);
        target.tvAdd = c_2.d(source, R.id.tvAdd, "field 'tvAdd'", TextView.class);
        target.clAdd = c_2.d(source, R.id.clAdd, "field 'clAdd'", ConstraintLayout.class);
        target.clLeft = c_2.d(source, R.id.clLeft, "field 'clLeft'", ConstraintLayout.class);
        target.clRight = c_2.d(source, R.id.clRight, "field 'clRight'", ConstraintLayout.class);
        target.clRoot = c_2.d(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, so unbind may run at most once per binding.
        AddWaterHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first so the check above catches a repeated call. The fields are then
        // nulled to drop the references to the views.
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
