/*
 * Drives a LineFoodBar from old to new values: setBarValues and setPercentValues must be called
 * before the animation starts, or the unset fields stay 0. Each frame blends every old/new pair
 * linearly by the interpolated time.
 */
package anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import bridetec.ui.myViews.LineFoodBar;

/**
 * Moves a LineFoodBar's value, target and percent from their old to their new values.
 */
public class LineFoodBarAnimation extends Animation {
    private final LineFoodBar bar;
    private double oldFrom, from, oldTo, to;
    private int oldPercent, percent;

    public LineFoodBarAnimation(LineFoodBar bar) {
        this.bar = bar;
    }

    public void setBarValues(double oldFrom, double from, double oldTo, double to) {
        this.oldFrom = oldFrom;
        this.from = from;
        this.oldTo = oldTo;
        this.to = to;
    }

    /**
     * The Integers are unboxed here, so a null argument throws NullPointerException.
     */
    public void setPercentValues(Integer oldPercent, Integer percent) {
        this.oldPercent = oldPercent;
        this.percent = percent;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The percent is rounded each frame: from 20 to 50 at time 0.5 gives 35.0.
        bar.applyAnimation(oldFrom + (from - oldFrom) * interpolatedTime,
                oldTo + (to - oldTo) * interpolatedTime,
                (double) Math.round(oldPercent + (percent - oldPercent) * interpolatedTime),
                interpolatedTime);
    }
}
