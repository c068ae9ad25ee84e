package bridetec.ui.screens.food.meal.mealDay.recycler.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import d2.c_2;

public class InfoHolder_ViewBinding implements Unbinder {
    private InfoHolder target;

    public InfoHolder_ViewBinding(InfoHolder target, View source) {
        this.target = target;

        // Fills the image, text and button fields with typed casts, and the header padding as a
        // plain View.
        target.ivInfo = (ImageView) c_2.d(source, R.id.ivInfo, "field 'ivInfo'", ImageView.class);
        target.tvInfo = (TextView) c_2.d(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.btnInfo = (Button) c_2.d(source, R.id.btnInfo, "field 'btnInfo'", Button.class);
        target.mealLineBarsHeaderPadding = c_2.c(source, R.id.mealLineBarsHeaderPadding, "field 'mealLineBarsHeaderPadding'");
    }

    @Override
    public void unbind() {
        // Only the holder reference is cleared here.
        this.target = null;
    }

}
