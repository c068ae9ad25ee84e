/*
 * Opens one plan's screen holding the single seeded training, picks "Make a copy" from that row's
 * overflow menu and checks that both the database and the list then hold two trainings.
 */
package bridetec.ui.screens.training.screenSecond;

import static app.training.TrainingSeed.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;


@RunWith(RobolectricTestRunner.class)
public class SelectedTrainingPlanTest {

    @Test
    public void copiesATraining() {
        training();
        // the extras the plans screen passes when a plan is tapped
        Intent intent = new Intent().putExtra("title", "Strength").putExtra("trainingPlanNumber", 1)
                .putExtra("inputIntentWhatYouWant", 1);
        SelectedTrainingPlan screen = Robolectric.buildActivity(SelectedTrainingPlan.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listview);
        // Waits for the list to draw the one seeded training.
        waitFor(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.ivOverFlow).performClick();
        clickPopupItem("Make a copy");
        waitFor(() -> list.getAdapter().getCount() == 2);

        // The copy is stored as well as shown: both counts must be 2.
        assertEquals(2, db().loadTrainingPlans(1, "No group").size());
        assertEquals(2, list.getAdapter().getCount());
    }
}
