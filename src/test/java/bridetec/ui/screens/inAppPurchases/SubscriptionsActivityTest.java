/*
 * Checks the subscriptions screen as opened from settings. The current plan must not read as
 * premium, four offers must be paged, and the terms must be visible. Tapping the offer shown must
 * leave no subscription saved and the offers unchanged.
 */
package bridetec.ui.screens.inAppPurchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;

import app.common2.AppPreferences;
import app.subscriptions.SubscriptionFragment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionsActivityTest {

    @Test
    public void offersComeFromTheStoreAndBuyingLeavesTheAppUnpaid() {
        // Settings' "Subscriptions" row starts the screen with no extras.
        SubscriptionsActivity screen = Robolectric.buildActivity(SubscriptionsActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Lets the store's offer loading finish before the pager is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.viewPager);

        assertNotEquals(screen.getString(R.string.activity_subscribes_currentPremium),
                ((TextView) screen.findViewById(R.id.tvCurrentSubscribe)).getText().toString());
        assertEquals(4, pager.getAdapter().getCount()); // three subscriptions and the forever product
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvTerms).getVisibility());

        // Tap the shown offer: the store's flow ends without a purchase.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        ((SubscriptionFragment) page).getView().findViewById(R.id.llItem).performClick();
        // Runs the purchase flow that the tap started; it ends without a purchase, so
        // currentSubscribe keeps its empty default.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", AppPreferences.getStringWithDefault(screen, "currentSubscribe", ""));
        assertEquals(4, pager.getAdapter().getCount());
    }
}
