package anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import bridetec.ui.myViews.FoodBar;

/**
 * Fades a FoodBar's texts in: each frame hands the progress (0 to 1) to the bar.
 */
public class TextAnimation extends Animation {
    private final FoodBar foodBar;

    public TextAnimation(FoodBar foodBar) {
        this.foodBar = foodBar;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        foodBar.setTextAnimation(interpolatedTime);
    }
}
