/*
 * Hides one view, or an array of views, while a RecyclerView scrolls and fades them back in 1.5
 * seconds after it goes idle. onScrollStateChanged drives it: dragging or settling cancels a
 * pending show and hides, and idle posts showViews on a Handler. The single-view constructor fills
 * view, the varargs one fills views, and hide and show act on the single view first when it is
 * set. Scroll distances can also be passed to one optional OnScrolledListener, either from
 * onScrolled or from notifyScrolled.
 */
package app.ui.listeners;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppPreferences;

import java.util.ArrayList;

public class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    /**
     * new Handler() binds to the constructing thread's Looper, so construction must happen on a
     * thread that has one.
     */
    private Handler handler = new Handler();
    private Runnable showRunnable = () -> showViews();

    private View view;
    private View[] views;
    private boolean enabled = true;

    /**
     * Only one listener is held; setOnScrollListener replaces it.
     */
    private OnScrolledListener listener;

    public interface OnScrolledListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy, boolean scrollFromUser);
    }

    public ScrollVisibilityListener(View view) {
        this.view = view;

        if (view != null) {
            enabled = AppPreferences.getBooleanWithDefault(view.getContext(), "hideFabWithScroll", enabled);
        }
    }

    /**
     * A call with exactly one View argument picks the single-view constructor instead, so views
     * stays null there; here the preference is read from the first element's context, when there
     * is one.
     */
    public ScrollVisibilityListener(View... views) {
        this.views = views;

        if (views.length > 0 && views[0] != null) {
            enabled = AppPreferences.getBooleanWithDefault(views[0].getContext(), "hideFabWithScroll", enabled);
        }
    }

    private void hideViews() {
        // Returns early when there is nothing to hide: the single view is absent or already gone,
        // and no array was given.
        if ((view == null || view.getVisibility() == View.GONE) &&
                (views == null || views.length == 0)) {
            return;
        }
        // When the single view is set and not gone it is hidden, and the array is skipped on this
        // call.
        if (view != null && view.getVisibility() != View.GONE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            view.setVisibility(View.GONE);
            view.startAnimation(alphaAnimation);
        } else if (views != null || views.length != 0) {
            for (View v : views) {
                // Only VISIBLE entries are hidden, so INVISIBLE ones are left alone, unlike the
                // single view, which is hidden from any state except GONE.
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setDuration(250);
                    alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                    v.setVisibility(View.GONE);
                    v.startAnimation(alphaAnimation);
                }
            }
        }
    }

    private void showViews() {
        if ((view == null || view.getVisibility() == View.VISIBLE) &&
                (views == null || views.length == 0)) {
            return;
        }
        if (view != null && view.getVisibility() != View.VISIBLE) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(250);
            alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            view.setVisibility(View.VISIBLE);
            view.startAnimation(alphaAnimation);
        } else if (views != null || views.length != 0) {
            for (View v : views) {
                // Only GONE entries are shown, so views made INVISIBLE elsewhere stay that way.
                if (v != null && v.getVisibility() == View.GONE) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    alphaAnimation.setDuration(250);
                    alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

                    v.setVisibility(View.VISIBLE);
                    v.startAnimation(alphaAnimation);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (!enabled) return;

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            handler.postDelayed(showRunnable, 1500);
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            handler.removeCallbacks(showRunnable);
            hideViews();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The source of the scroll is unknown here, so scrollFromUser is always false; callers
        // that know it use notifyScrolled.
        super.onScrolled(recyclerView, dx, dy);
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy, false);
        }
    }

    public void addView(View view) {
        // Copies into a new array one element longer; e.g. [a, b] plus c becomes [a, b, c].
        View[] views = new View[this.views.length + 1];
        System.arraycopy(this.views, 0, views, 0, this.views.length);
        views[views.length - 1] = view;
        this.views = views;
    }

    public void notifyScrolled(RecyclerView recyclerView, int dx, int dy, boolean scrollFromUser) {
        if (listener != null) {
            listener.onScrolled(recyclerView, dx, dy, scrollFromUser);
        }
    }

    public void removeView(View view) {
        if (view == null) return;
        ArrayList<View> list = new ArrayList<>();
        for (View v : this.views) {
            // Matches by id, not identity, so every entry sharing the id is removed and null
            // entries are dropped too; e.g. [a (id 1), null, b (id 2)] with a view of id 1 leaves
            // [b].
            if (v == null || v.getId() == view.getId()) continue;
            list.add(v);
        }
        View[] views = new View[list.size()];
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            views[i] = v;
        }
        this.views = views;
    }

    public void setOnScrollListener(OnScrolledListener listener) {
        this.listener = listener;
    }
}
