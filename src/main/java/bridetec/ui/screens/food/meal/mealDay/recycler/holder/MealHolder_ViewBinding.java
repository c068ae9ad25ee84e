/*
 * Assigns only the meal holder's header spacer from the row layout and throws if the id is absent;
 * unbind clears the holder reference and leaves the spacer assigned.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class MealHolder_ViewBinding implements Unbinder {
    private MealHolder target;

    public MealHolder_ViewBinding(MealHolder target, View source) {
        this.target = target;

        target.mealLineBarsHeaderPadding = Utils.findRequiredView(source, R.id.mealLineBarsHeaderPadding, "field 'mealLineBarsHeaderPadding'");
    }

    @Override
    public void unbind() {
        this.target = null;
    }

}
