/*
 * Binds three views of a CreateDish into its fields and routes clicks on two layouts to its
 * handler methods through debouncing listeners. unbind reverses this: it nulls the fields,
 * detaches both click listeners and can run only once. The constructor must run with a view tree
 * that contains every bound id.
 */
package bridetec.ui.screens.food.create.dish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateDish_ViewBinding implements Unbinder {
    private CreateDish target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View servingButton;
    private View servingInDishButton;

    public CreateDish_ViewBinding(final CreateDish target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or has the wrong type; the string names the
        // field in that error.
        target.tvServingsInDishCount = Utils.findRequiredViewAsType(source, R.id.tvServingsInDishCount, "field 'tvServingsInDishCount'", TextView.class);
        target.tvServingsCount = Utils.findRequiredViewAsType(source, R.id.tvServingsCount, "field 'tvServingsCount'", TextView.class);
        target.ivServings = Utils.findRequiredViewAsType(source, R.id.ivServings, "field 'ivServings'", ImageView.class);

        View view = Utils.findRequiredView(source, R.id.llServing, "method 'onServingClick'");
        servingButton = view;
        // Debouncing ignores a second click that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llServingInDish, "method 'onSetServingsInDishClick'");
        servingInDishButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetServingsInDishClick();
            }
        });
    }

    @Override
    public void unbind() {
        CreateDish target = this.target;
        // A second unbind fails fast because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvServingsInDishCount = null;
        target.tvServingsCount = null;
        target.ivServings = null;

        servingButton.setOnClickListener(null);
        servingButton = null;
        servingInDishButton.setOnClickListener(null);
        servingInDishButton = null;
    }
}
