package bridetec.ui.screens.food.meal.mealDay;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.cardio.CardioExercise;
import app.common2.AppPreferences;
import app.items.ActivityItem;
import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.DiaryTestKit;

@RunWith(RobolectricTestRunner.class)
public class EnergyCardTest {

    /** The energy card (it holds the BMR bar) on any page of the day pager, or null. */
    private static View energyCard(HomeActivity home) {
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
        // A profile (so the card shows a BMR) and 40 minutes of cycling today.
        Xbb app = Xbb.getInstance();
        AppPreferences.setInt(app, "PREF_USER_SEX", 1);
        AppPreferences.setInt(app, "PREF_USER_AGE", 30);
        AppPreferences.setInt(app, "PREF_USER_HEIGHT", 180);
        AppPreferences.setFloat(app, "PREF_USER_CURRENT_WEIGHT", 80F);
        ActivityItem cycling = new ActivityItem(new CardioExercise("cycling", "Cycling", 10, false));
        cycling.setMinute(40);
        ArrayList<ActivityItem> day = new ArrayList<>();
        day.add(cycling);
        app.getDataComponent().saveCardioHistory(day, Calendar.getInstance());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 5 && energyCard(home) == null; i++) DiaryTestKit.waitFor(() -> energyCard(home) != null);
        energyCard(home).findViewById(R.id.ivOverFlow).performClick();
        DiaryTestKit.pickPopupItem(R.id.clear);

        DiaryTestKit.waitFor(() -> app.getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()).isEmpty());
        assertTrue(app.getDataComponent().getCardioExerciseHistory(Calendar.getInstance(), Calendar.getInstance()).isEmpty());
    }
}
