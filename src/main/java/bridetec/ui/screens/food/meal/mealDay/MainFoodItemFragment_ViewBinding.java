/*
 * Binds the fragment's progress container from the inflated layout by id, requiring a LinearLayout
 * under llProgress; unbind drops only the fragment reference and leaves the assigned view field in
 * place.
 */
package bridetec.ui.screens.food.meal.mealDay;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class MainFoodItemFragment_ViewBinding implements Unbinder {
    private MainFoodItemFragment target;

    public MainFoodItemFragment_ViewBinding(MainFoodItemFragment target, View source) {
        this.target = target;

        target.llProgress = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        this.target = null;
    }

}
