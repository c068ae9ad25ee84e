/*
 * Fills the info holder's image, text, button and spacer fields from the row layout; a missing id
 * or a mismatched type makes the constructor throw.
 */
package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class InfoHolder_ViewBinding implements Unbinder {
    private InfoHolder target;

    public InfoHolder_ViewBinding(InfoHolder target, View source) {
        this.target = target;

        target.ivInfo = (ImageView) Utils.findRequiredViewAsType(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
        target.tvInfo = (TextView) Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.btnInfo = (Button) Utils.findRequiredViewAsType(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
        // There is no type cast here, because the holder declares the spacer as a plain View.
        target.mealLineBarsHeaderPadding = Utils.findRequiredView(source, R.id.mealLineBarsHeaderPadding, "field 'mealLineBarsHeaderPadding'");
    }

    @Override
    public void unbind() {
        // Clearing target releases only the holder reference.
        this.target = null;
    }

}
