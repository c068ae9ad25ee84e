/*
 * Tests the workout session screen against the plan WorkoutData seeds. Setup runs AsyncTask work
 * inline, seeds the plan and registers a real workout clock service as the binder returned for any
 * bind to it, so the screen's clock runs on the paused main looper. One test enters two
 * approaches, times the first with the stopwatch, ends the session and checks what the database
 * kept. The other advances ten seconds and checks the clock's text, the stored preference and the
 * posted notification.
 */
package bridetec.ui.screens.starttraining;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database2.MainDataBaseHelper;
import app.training.model.ExerciseEntry;
import app.training.model.TrainingExercise;
import bridetec.main.services.StartTrainingTimerService;
import bridetec.ui.Xbb;
import training.history.TrainingHistoryItem;

@RunWith(RobolectricTestRunner.class)
public class StartTrainingTest {

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so loads and saves finish before the test's
        // next step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WorkoutData.seedPlan();
        // The session binds the workout clock; the test hands it a real one.
        Application app = RuntimeEnvironment.getApplication();
        StartTrainingTimerService clock = Robolectric.buildService(StartTrainingTimerService.class).create().get();
        // Without this mapping the session's bindService call would get no binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StartTrainingTimerService.class), clock.onBind(new Intent()));
    }

    /** Started as the plan's training screen starts a new session. */
    private StartTraining startSession() {
        // Plan 1 "Legs", training "Day A": these must match the rows seedPlan writes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartTraining.class)
                .putExtra("inputTrainingPlanNumber", 1).putExtra("inputTrainingPlanName", "Legs")
                .putExtra("inputPlanNumber", 1).putExtra("inputStartingTrainName", "Day A");
        return Robolectric.buildActivity(StartTraining.class, intent).setup().get();
    }

    @Test
    public void finishedSessionIsSavedWithItsApproaches() {
        StartTraining session = startSession();
        // The approach tab's content, which Robolectric's TabHost keeps out of the window.
        View tab = ((TabHost) session.findViewById(android.R.id.tabhost)).getCurrentView();
        EditText weight = tab.findViewById(R.id.start_training_start_tabview_subexercise_measure_edittext_EDITTEXT_measureValue);
        TextView action = session.findViewById(R.id.start_training_start_activity_tabHost_content_button_action);
        // First approach: 50 kg, with the stopwatch then running for 3 s, which the assertions
        // expect back as a time value of 3000.
        weight.setText("50");
        tab.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_imagebutton_stopWatchControl).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        tab.findViewById(R.id.start_training_start_tabview_subexercise_measure_stopwatch_imagebutton_stopWatchControl).performClick();
        action.performClick();
        session.findViewById(R.id.ibAddApproach).performClick();
        weight.setText("55");
        // Taken together, the three presses of the action button record both approaches and end
        // the session, as the started result screen and the saved history show.
        action.performClick();
        action.performClick();

        assertEquals(ActivityTrainingResult.class.getName(), shadowOf(session).getNextStartedActivity().getComponent().getClassName());
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        List<?> history = db.getCompleteTrainingPlans();
        assertEquals(1, history.size());
        TrainingHistoryItem finished = (TrainingHistoryItem) history.get(0);
        assertEquals("Day A", finished.trainingName);
        // Reads the finished session's saved approaches by its training id.
        List<?> approaches = db.getTrainingPlanApproaches(finished.trainingId, 1);
        assertEquals(2, approaches.size());
        // containsAll ignores order, so the weight and the time may be held by either measure.
        assertTrue(values((TrainingExercise) approaches.get(0)).containsAll(List.of(50.0, 3000.0)));
        // Only the weight is checked here, because the stopwatch never ran for the second
        // approach.
        assertTrue(values((TrainingExercise) approaches.get(1)).contains(55.0));
    }

    @Test
    public void workoutClockShowsAndKeepsTheTime() {
        StartTraining session = startSession();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));

        TextView time = session.findViewById(R.id.start_training_start_activity_textview_trainingTime);
        // Ten idle seconds, formatted as hh:mm:ss.
        assertEquals("00:00:10", time.getText().toString());
        // The elapsed time is also stored as 10000; the -1 default makes a missing key fail the
        // check.
        assertEquals(10000L, session.getSharedPreferences("preferences", Context.MODE_PRIVATE).getLong("startTrainingTrainingTime", -1));
        // The running clock has posted a notification under this id.
        assertNotNull(shadowOf((NotificationManager) session.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(29011991));
    }

    /**
     * Flattens every measure value of every entry in one approach into a single list, in entry
     * order, so the assertions need not know which measure holds which value.
     */
    private static List<Double> values(TrainingExercise approach) {
        List<Double> values = new ArrayList<>();
        for (ExerciseEntry entry : approach.exercises) {
            entry.measures.forEach(measure -> values.add(measure.value));
        }
        return values;
    }
}
