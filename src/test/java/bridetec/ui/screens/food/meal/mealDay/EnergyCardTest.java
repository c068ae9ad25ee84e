/*
 * Checks that the clear action in the energy card's overflow menu removes today's cardio
 * activities from storage. The test prepares today's diary and opens the home screen. It then
 * searches the day pager for the card, taps the card's menu and picks clear. Finally it polls the
 * data layer until today's cardio history is empty, and asserts that it is.
 */
package bridetec.ui.screens.food.meal.mealDay;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class EnergyCardTest {

    /** The energy card (it holds the BMR bar) on any page of the day pager, or null. */
    private static View energyCard(HomeActivity home) {
        // Walks every page the pager has attached and, inside each page, every row its list has
        // laid out. A missing pager or list ends that loop instead of throwing. Only the first row
        // that holds the BMR bar is returned.
        ViewGroup pager = home.findViewById(R.id.viewpager);
        for (int p = 0; pager != null && p < pager.getChildCount(); p++) {
            RecyclerView list = pager.getChildAt(p).findViewById(R.id.recyclerView);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.fbBurnedBmr) != null) return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void clearsTheDaysActivitiesFromTheCardMenu() throws Exception {
        DiaryTestKit.cycleToday();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The card exists only after the list binds, so this repeats the wait up to five times and
        // stops as soon as the card is found.
        for (int i = 0; i < 5 && energyCard(home) == null; i++) DiaryTestKit.waitFor(() -> energyCard(home) != null);
        energyCard(home).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.clear);

        // Start and end are both the current time, so the query covers just today.
        DiaryTestKit.waitFor(() -> Xbb.getInstance().getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()).isEmpty());
        assertTrue(Xbb.getInstance().getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()).isEmpty());
    }
}
