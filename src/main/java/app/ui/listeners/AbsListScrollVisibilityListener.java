/*
 * Hides a view while an AbsListView is being scrolled and brings it back 1.5 seconds after
 * scrolling stops, each change with a 250 ms fade. onScrollStateChanged drives it: touch scroll
 * and fling cancel any pending show and hide the view, and idle posts the delayed show on a
 * Handler. The "hideFabWithScroll" preference, defaulting to true, can switch this off.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;

import app.common2.AppPreferences;

public class AbsListScrollVisibilityListener implements AbsListView.OnScrollListener {

    /**
     * new Handler() binds to the constructing thread's Looper, so the listener must be created on
     * a thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showView();
        }
    };

    private View view;
    private boolean enabled = true;

    public AbsListScrollVisibilityListener(View view) {
        this.view = view;

        if (view != null) {
            // The preference is read only when a view is given; with null, enabled stays true but
            // hide and show do nothing.
            enabled = AppPreferences.getBooleanWithDefault(view.getContext(), "hideFabWithScroll", enabled);
        }
    }

    private void hideView() {
        if (view != null && view.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            view.setVisibility(View.GONE);
            view.startAnimation(alphaAnimation);
        }
    }

    private void showView() {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            view.setVisibility(View.VISIBLE);
            view.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (!enabled) return;

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Several idle changes can queue several shows; showView does nothing once the view is
            // already visible.
            handler.postDelayed(showRunnable, 1500);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // Dropping the pending show first keeps the view hidden if scrolling resumes within
            // the 1500 ms.
            handler.removeCallbacks(showRunnable);
            hideView();
        }
    }
}
