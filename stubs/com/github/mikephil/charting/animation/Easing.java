// Stand-in for MPAndroidChart's Easing (3.0.x API): the easing option the app passes to
// animateY/spin, and the curve the stand-in charts animate with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }

    /**
     * The curve for an option, as an interpolator for a ValueAnimator.
     */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        return input -> {
            // Quadratic ease in and out: slow start, fast middle, slow end.
            if (input < 0.5f)
                return 2f * input * input;
            float t = -2f * input + 2f;
            return 1f - t * t / 2f;
        };
    }
}
