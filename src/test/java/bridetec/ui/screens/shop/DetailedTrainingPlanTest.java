package bridetec.ui.screens.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import app.common2.AppPreferences;
import app.db2.TrainingPlanDatabase;
import app.training.plans.TrainingPlanItem;
import bridetec.ui.Xbb;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DetailedTrainingPlanTest {

    @Test
    public void buyingForCoinsCopiesThePlan() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        new ExerciseDatabaseHelper().create();
        new TrainingPlanDatabase(app).ensureDatabase();
        // Coins from an earlier purchase.
        AppPreferences.addCoins(app, 25);

        Intent open = new Intent(app, DetailedTrainingPlan.class).putExtra("planNumber", 2);
        DetailedTrainingPlan detail = Robolectric.buildActivity(DetailedTrainingPlan.class, open).setup().get();
        detail.findViewById(R.id.shop_detailed_training_plan_linearlayout_buy).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(5, AppPreferences.getCoins(app));
        assertTrue(detail.isFinishing());
        boolean copied = false;
        for (Object plan : Xbb.getInstance().getDataComponent().getTrainingPlans()) {
            copied |= ((TrainingPlanItem) plan).name.equals("Upper and lower split");
        }
        assertTrue(copied);
    }
}
