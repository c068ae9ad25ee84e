/*
 * Opens the training plans screen from the Home drawer, then checks that the self-ad banner is
 * visible and that its Pro button starts SubscriptionsActivity.
 */
package app.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.training.plans.TrainingPlansFragment;
import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

    @Test
    public void theUnpaidSeeTheBannerWhichLeadsToSubscriptions() {
        HomeActivity home = HomeDrawer.open(R.string.activity_mainactivity_btn_text_trainingsPlan);
        // HomeDrawer.open has already run the main looper, so the fragment's view exists here.
        View plans = plansView(home);
        assertEquals(View.VISIBLE, plans.findViewById(R.id.llSelfAdContainer).getVisibility());
        plans.findViewById(R.id.btnPro).performClick();
        // The next recorded launch must be SubscriptionsActivity, compared by class name.
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the attached TrainingPlansFragment and returns its view, or null when none is
     * attached.
     */
    private static View plansView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainingPlansFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
