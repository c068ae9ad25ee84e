/*
 * Lists the training plans for sale from the shop database and shows a zero balance. A tap on the
 * first plan must open its detail screen with that plan's number.
 */
package bridetec.ui.screens.shop.shopActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.db2.TrainingPlanDatabase;
import bridetec.ui.screens.shop.DetailedTrainingPlan;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Test
    public void listsPlansForSaleAndOpensOne() {
        // AsyncTask work runs on the calling thread so the list is filled during the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExerciseDatabaseHelper().create();
        new TrainingPlanDatabase(RuntimeEnvironment.getApplication()).ensureDatabase();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // Moves the main looper's clock by 100 ms so delayed work that fills the screen runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("0", ((TextView) shop.findViewById(R.id.shopp_activity_textview_balance)).getText().toString());
        RecyclerView plans = shop.findViewById(R.id.recyclerView);
        // The shop database offers two plans, and the first listed is the beginners' full-body
        // plan.
        assertEquals(2, plans.getAdapter().getItemCount());
        TextView name = plans.getChildAt(0).findViewById(R.id.shopp_activity_listitem_textview_name);
        assertEquals("Full body for beginners", name.getText().toString());

        plans.getChildAt(0).performClick();
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(DetailedTrainingPlan.class.getName(), detail.getComponent().getClassName());
        // The default of -1 makes a missing extra fail instead of passing as 1.
        assertEquals(1, detail.getIntExtra("planNumber", -1));
    }
}
