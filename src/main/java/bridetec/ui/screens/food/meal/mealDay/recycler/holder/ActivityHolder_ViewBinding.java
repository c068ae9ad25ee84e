/*
 * Assigns the activity holder's view fields from the row layout by id. Each lookup throws an
 * exception if the id is missing or the view has a different type.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

import bridetec.ui.myViews.FoodBar;

public class ActivityHolder_ViewBinding implements Unbinder {
    private ActivityHolder target;

    public ActivityHolder_ViewBinding(ActivityHolder target, View source) {
        this.target = target;

        target.ivOverFlow = (ImageView) Utils.findRequiredViewAsType(source, R.id.ivOverFlow, "field 'ivOverFlow'", ImageView.class);
        target.tvInfo = (TextView) Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.fbBurnedBmr = (FoodBar) Utils.findRequiredViewAsType(source, R.id.fbBurnedBmr, "field 'fbBurnedBmr'", FoodBar.class);
        target.fbBurnedActivity = (FoodBar) Utils.findRequiredViewAsType(source, R.id.fbBurnedActivity, "field 'fbBurnedActivity'", FoodBar.class);

        // The spacer is kept as a plain View, so only its presence is required, not its class.
        target.mealLineBarsHeaderPadding = Utils.findRequiredView(source, R.id.mealLineBarsHeaderPadding, "field 'mealLineBarsHeaderPadding'");
    }

    @Override
    public void unbind() {
        // Only the holder reference is cleared; the views already assigned stay on the holder.
        this.target = null;
    }

}
