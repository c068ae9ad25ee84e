/*
 * Connects SubscriptionsActivity's fields to views found by id in the source view and sends clicks
 * on the terms text to onTermsClick. unbind clears all of this and may run only once.
 */
package bridetec.ui.screens.inAppPurchases;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class SubscriptionsActivity_ViewBinding implements Unbinder {
    private SubscriptionsActivity target;

    private View termsView;

    public SubscriptionsActivity_ViewBinding(final SubscriptionsActivity target, View source) {
        this.target = target;

        // These four views are optional, so a layout without one of them leaves that field null,
        // and the activity has to check for null before using it.
        target.llNeedUpdateSubsInfo = Utils.findOptionalViewAsType(source, R.id.llNeedUpdateSubsInfo, "field 'llNeedUpdateSubsInfo'", LinearLayout.class);
        target.ivSubscribe = Utils.findOptionalViewAsType(source, R.id.ivSubscribe, "field 'ivSubscribe'", ImageView.class);
        target.tvSubscribe = Utils.findOptionalViewAsType(source, R.id.tvSubscribe, "field 'tvSubscribe'", TextView.class);
        target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tvTerms, "method 'onTermsClick'");
        termsView = view;
        // The debouncing listener drops further clicks that arrive in quick succession, so a fast
        // double tap calls onTermsClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsClick();
            }
        });
    }

    @Override
    public void unbind() {
        SubscriptionsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNeedUpdateSubsInfo = null;
        target.ivSubscribe = null;
        target.tvSubscribe = null;
        target.viewPager = null;

        // The click listener is removed as well, because the anonymous listener holds a reference
        // to the activity.
        termsView.setOnClickListener(null);
        termsView = null;
    }
}
