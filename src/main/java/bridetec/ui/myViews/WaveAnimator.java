package bridetec.ui.myViews;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves the waves of a WaveView along, one wave length every two seconds, until stopped.
 */
public class WaveAnimator {

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public WaveAnimator(WaveView waveView) {
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> waveView.setWaveShift((float) animation.getAnimatedValue()));
    }

    public void start() {
        animator.start();
    }

    public void stop() {
        animator.cancel();
    }
}
