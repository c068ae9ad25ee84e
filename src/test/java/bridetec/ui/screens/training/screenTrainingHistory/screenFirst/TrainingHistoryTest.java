/*
 * Seeds a finished session with two approaches of 50 and 55 and walks the history screens: the
 * sessions, the session's exercises, then the exercise's sets. Each next activity is built from
 * the intent the one before it started. On the sets screen the second set is deleted through its
 * overflow popup, and both the list and the database must drop to one.
 */
package bridetec.ui.screens.training.screenTrainingHistory.screenFirst;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import bridetec.ui.Xbb;
import bridetec.ui.screens.starttraining.WorkoutData;
import bridetec.ui.screens.training.screenTrainingHistory.screenSecond.TrainingHistoryTraining;
import bridetec.ui.screens.training.screenTrainingHistory.screenThird.TrainingHistoryTrainingExercise;

@RunWith(RobolectricTestRunner.class)
public class TrainingHistoryTest {

    @Test
    public void historyListsTheSessionDownToItsSetsAndDeletesOne() {
        // AsyncTask work runs inline, so the lists are loaded by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WorkoutData.seedPlan();
        // finished = true with two weights writes two approach rows for the one session.
        WorkoutData.seedSession(true, 50, 55);

        Activity sessions = Robolectric.buildActivity(TrainingHistory.class).setup().get();
        ListView list = open(sessions, R.id.training_history_activity_listview);
        // Each row's label joins the training and plan names.
        assertEquals("Day A, Legs", ((TextView) list.getChildAt(0).findViewById(R.id.training_history_listitem_textview_trainingName)).getText().toString());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity exercises = Robolectric.buildActivity(TrainingHistoryTraining.class, shadowOf(sessions).getNextStartedActivity()).setup().get();
        list = open(exercises, R.id.training_history_training_activity_listview);
        assertEquals(1, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity sets = Robolectric.buildActivity(TrainingHistoryTrainingExercise.class, shadowOf(exercises).getNextStartedActivity()).setup().get();
        list = open(sets, R.id.training_history_training_exercise_activity_listview);
        assertEquals(2, list.getCount());

        list.getChildAt(1).findViewById(R.id.ivOverFlow).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals(1, list.getCount());
        // The delete reaches the database too: training 1 keeps one approach.
        assertEquals(1, Xbb.getInstance().getDataComponent().getTrainingPlanApproaches(1, 1).size());
    }

    /**
     * Advances the main looper half a second so the screen's list loads and lays out, then fails
     * unless the list shows at least one row.
     */
    private static ListView open(Activity screen, int listId) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView list = screen.findViewById(listId);
        assertTrue(list.getChildCount() > 0);
        return list;
    }
}
