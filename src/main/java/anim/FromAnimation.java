package anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import bridetec.ui.myViews.FoodBar;

/**
 * Moves a FoodBar's value from the start of its range to the end, frame by frame.
 */
public class FromAnimation extends Animation {
    private final FoodBar foodBar;
    private double start;
    private double end;

    public FromAnimation(FoodBar foodBar) {
        this.foodBar = foodBar;
    }

    public void setRange(double start, double end) {
        this.start = start;
        this.end = end;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        foodBar.setFromWithFraction(start + (end - start) * interpolatedTime, interpolatedTime);
    }
}
