/*
 * Builds one finished training session in the database and opens its result screen the way the
 * session does at the end of a training. The test checks the exercise, approach, time and weight
 * totals, the chart and the exercise list, and that Done leads to HomeActivity.
 */
package bridetec.ui.screens.starttraining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.database2.MainDataBaseHelper;
import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrainingResultTest {

    @Test
    public void finishedSessionShowsItsTotalsAndDoneGoesHome() {
        // AsyncTask work runs on the calling thread, so the totals are on screen right after
        // setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WorkoutData.seedPlan();
        WorkoutData.seedSession(true, 50, 55);
        // 10 repetitions in each approach, so the weight counts: (50 + 55) * 10.
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // Measure 4 is named "Repetitions". Recording it lets each approach's count of 10 multiply
        // the weights.
        db.insertValues("trainingMeasures", WorkoutData.values("_trainingMeasuresID", 4, "trainingMeasuresMeasureName", "Repetitions", "trainingMeasuresUnitID", 1));
        // Summary exercise 4 joins exercise 1 to that measure.
        db.insertValues("trainingSummaryExercises", WorkoutData.values("_trainingSummaryExercisesID", 4, "trainingSummaryExercisesExerciseID", 1, "trainingSummaryExercisesMeasureid", 4));
        for (int approach = 1; approach <= 2; approach++) {
            // Records a finished approach (flag 1) with 10 repetitions in session 1, once for each
            // of the two approaches.
            db.insertValues("completeTrainingPlans", WorkoutData.values("completeTrainingPlansNumber", 1, "completeTrainingPlansSummaryExerciseID", 4,
                    "completeTrainingPlansApproachNumber", approach, "completeTrainingPlansApproachFinished", 1, "completeTrainingPlansValue", 10));
        }

        // As the session opens it when the training is finished.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTrainingResult.class).putExtra("number", 1).putExtra("extraMainAction", true);
        ActivityTrainingResult result = Robolectric.buildActivity(ActivityTrainingResult.class, intent).setup().get();

        assertEquals("1", ((TextView) result.findViewById(R.id.tvExercisesValue)).getText().toString());
        assertEquals("2", ((TextView) result.findViewById(R.id.tvApproachesValue)).getText().toString());
        assertEquals("30 min", ((TextView) result.findViewById(R.id.tvTimeValue)).getText().toString());
        // The total of (50 + 55) * 10 = 1050 is shown with a space between thousands, as "1 050",
        // inside the string resource.
        assertEquals(result.getString(R.string.activity_training_result_trainingWight, "1 050"), ((TextView) result.findViewById(R.id.tvTotalWeightValue)).getText().toString());
        // The session has one exercise, so the chart and the list each hold one entry.
        assertEquals(1, ((PieChart) result.findViewById(R.id.chart)).getData().getEntryCount());
        assertEquals(1, ((RecyclerView) result.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        result.findViewById(R.id.start_training_resultactivity_button_done).performClick();
        // Done must start HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
