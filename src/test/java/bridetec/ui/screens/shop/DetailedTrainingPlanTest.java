/*
 * Buys training plan 2 with coins. The tests check that the balance drops, the plan is copied into
 * the user's data with each training's own exercises, and a shop exercise in another language is
 * not copied. buyUpperAndLowerSplit sets up both databases, adds the coins and performs the
 * purchase. exercisesOf reads the user's copy by joining plans, summary exercises and exercises.
 */
package bridetec.ui.screens.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

import app.common2.AppPreferences;
import app.db2.TrainingPlanDatabase;
import app.training.plans.TrainingPlanItem;
import bridetec.ui.Xbb;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class DetailedTrainingPlanTest {

    @Test
    public void buyingForCoinsCopiesThePlan() {
        DetailedTrainingPlan detail = buyUpperAndLowerSplit();

        // With 25 coins added during setup, a balance of 5 means the plan cost 20.
        assertEquals(5, AppPreferences.getCoins(RuntimeEnvironment.getApplication()));
        assertTrue(detail.isFinishing());
        boolean copied = false;
        // getTrainingPlans yields plain objects, so each one is cast to TrainingPlanItem.
        for (Object plan : Xbb.getInstance().getDataComponent().getTrainingPlans()) {
            // The |= operator keeps copied true once any plan name matches.
            copied |= ((TrainingPlanItem) plan).name.equals("Upper and lower split");
        }
        assertTrue(copied);
    }

    @Test
    public void buyingKeepsEachTrainingsExercises() {
        buyUpperAndLowerSplit();
        ArrayList<String> upperBody = exercisesOf("Upper body");
        // The list's text is the failure message, so a failure shows which exercises were copied.
        assertTrue(upperBody.toString(), upperBody.contains("Overhead press"));
        assertFalse(upperBody.toString(), upperBody.contains("Romanian deadlift"));
        assertTrue(exercisesOf("Lower body").contains("Romanian deadlift"));
    }

    @Test
    public void buyingAddsOnlyTheUsersLanguageOfAMissingExercise() {
        Context app = RuntimeEnvironment.getApplication();
        // Creates the shop database file so it can be opened directly below.
        new TrainingPlanDatabase(app).ensureDatabase();
        // The shop also lists its Romanian deadlift (number 7) in Russian.
        SQLiteDatabase shop = SQLiteDatabase.openDatabase(app.getDatabasePath("trainingPlansForSell").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        shop.execSQL("INSERT INTO trainingExercises VALUES (20, 7, 'Румынская тяга', 3, '', 1)");
        // Links row 20 to measures 1 and 2, so the Russian entry has summary rows like a real
        // exercise.
        shop.execSQL("INSERT INTO trainingSummaryExercises(trainingSummaryExercisesExerciseID, trainingSummaryExercisesMeasureid) VALUES (20, 1), (20, 2)");
        shop.close();

        buyUpperAndLowerSplit();
        Cursor c = Xbb.getInstance().getDataComponent().getWritableDatabase().rawQuery(
                "SELECT * FROM trainingExercises WHERE trainingExercisesExerciseName='Румынская тяга'", null);
        // No exercise row with the Russian name may reach the user's database.
        assertEquals(0, c.getCount());
        c.close();
        // The English exercise must still be in the lower body training.
        assertTrue(exercisesOf("Lower body").contains("Romanian deadlift"));
    }

    /** Buys plan 2 with 25 coins from an earlier purchase; the shop's screen closes. */
    private static DetailedTrainingPlan buyUpperAndLowerSplit() {
        // AsyncTask work now runs on the calling thread, so the purchase finishes while the looper
        // is drained.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // The exercise database and the shop database both have to exist before the shop screen
        // opens.
        new ExerciseDatabaseHelper().create();
        new TrainingPlanDatabase(app).ensureDatabase();
        AppPreferences.addCoins(app, 25);
        // Plan number 2 is the plan that this helper's name and the tests refer to.
        Intent open = new Intent(app, DetailedTrainingPlan.class).putExtra("planNumber", 2);
        DetailedTrainingPlan detail = Robolectric.buildActivity(DetailedTrainingPlan.class, open).setup().get();
        detail.findViewById(R.id.shop_detailed_training_plan_linearlayout_buy).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Checked here so each test starts from a completed purchase.
        assertTrue(detail.isFinishing());
        return detail;
    }

    /** The names of the user's exercises that the bought plan's training lists. */
    private static ArrayList<String> exercisesOf(String training) {
        ArrayList<String> names = new ArrayList<>();
        // DISTINCT lists an exercise once even when it has several summary rows, one for each
        // measure.
        Cursor c = Xbb.getInstance().getDataComponent().getWritableDatabase().rawQuery(
                "SELECT DISTINCT trainingExercisesExerciseName FROM trainingPlans JOIN trainingSummaryExercises ON _trainingSummaryExercisesID=trainingPlansSummaryExerciseID JOIN trainingExercises ON _trainingExercisesID=trainingSummaryExercisesExerciseID WHERE trainingPlansTrainingName=?",
                new String[]{training});
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }
}
