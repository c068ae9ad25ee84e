/*
 * Slides a period RadioGroup down as the AppBarLayout above it in a CoordinatorLayout scrolls
 * away, by the fraction of the bar that has left the screen. CoordinatorLayout calls
 * layoutDependsOn to pick the app bar as the dependency, then onDependentViewChanged each time it
 * moves, and both hand off to the typed helpers below.
 */
package bridetec.ui.screens.chart;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.common2.AppLog;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Moves the period {@link RadioGroup} down in proportion to how far the {@link AppBarLayout} it depends on
 * has scrolled off.
 */
public class BottomPeriodsBehavior extends CoordinatorLayout.Behavior {
    public BottomPeriodsBehavior() {
        super();
    }

    /**
     * The (Context, AttributeSet) constructor lets a layout file attach this behavior to the
     * RadioGroup.
     */
    public BottomPeriodsBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dependsOnAppBar(final CoordinatorLayout parent, final RadioGroup child,final View dependency)
    {
        return dependency instanceof AppBarLayout; // only the app bar is tracked
    }

    /**
     * The child must be a RadioGroup, since both overrides cast it before calling here.
     */
    public boolean updateTranslationForAppBar(final CoordinatorLayout parent, final RadioGroup child,final View dependency)
    {

        final AppBarLayout abl = (AppBarLayout) dependency;
        final int rGroupHeight = child.getHeight();
        final Rect ablRect = new Rect();
        abl.getGlobalVisibleRect(ablRect);

        // Bottom minus top is the bar's height, so percent reduces to |top / height|: 0 with the
        // bar fully shown, 1 once its top sits a full height above. Example: height 200, top −50
        // and group height 48 give percent 0.25 and translation 12.
        final int maxScrollRange = abl.getBottom() - abl.getTop();
        final float percent = Math.abs((float) (abl.getBottom() - maxScrollRange) / ((float) maxScrollRange));
        final float translationY = rGroupHeight * percent;


        child.setTranslationY(translationY);

        // ablRect is read only for this trace.
        AppLog.trace("rGroupHeight:" + rGroupHeight + ", ablRect.top:" + ablRect.top + ", ablRect.bottom:" + ablRect.bottom + ", maxScrollRange:" + maxScrollRange + ", percent:" + percent + ", getTop:" + abl.getTop() + ", getBottom:" + abl.getBottom());

        // Only the translation changes, so no change of the child's layout is reported.
        return false;
    }
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependsOnAppBar(parent,(RadioGroup)child,dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return updateTranslationForAppBar(parent,(RadioGroup)child,dependency);
    }
}
