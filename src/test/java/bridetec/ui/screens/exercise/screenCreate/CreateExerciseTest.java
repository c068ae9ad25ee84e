/*
 * Creates an exercise through CreateExercise and checks that it is saved. The test names it
 * "Farmer walk", opens SelectMeasure from the add-measure button and ticks the "Weight" row. It
 * confirms, then passes SelectMeasure's result code and intent back to CreateExercise by hand with
 * receiveResult. Saving must finish the activity. The stored exercise groups must then hold an
 * exercise with that name whose first measure's title is "Weight".
 */
package bridetec.ui.screens.exercise.screenCreate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.bridetec.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;

import app.common2.AppUtils;
import app.exercise.groups.Exercise;
import app.exercise.groups.ExerciseGroup;
import app.exercise.groups.Training;
import app.exercise.measure.MeasureItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.exercise.screenCreate.measure.select.SelectMeasure;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class CreateExerciseTest {

    @Test
    public void savesNewExerciseWithPickedMeasure() {
        // AsyncTasks run inline so the database work each screen starts is done before the test
        // reads anything.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Creates the exercise tables and seed data that the screens and the final query read.
        new ExerciseDatabaseHelper().create();
        CreateExercise activity = Robolectric.buildActivity(CreateExercise.class).setup().get();
        // Robolectric's TabHost neither selects the first tab on adding it, as a device does, nor
        // puts the tab's content in the window.
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Must come before getCurrentView, which would otherwise return no content; see the
        // comment above about TabHost.
        tabs.setCurrentTab(0);
        ((EditText) tabs.getCurrentView().findViewById(R.id.teitExerciseName)).setText("Farmer walk");

        tabs.getCurrentView().findViewById(R.id.fabAddMeasure).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // SelectMeasure is built from the exact intent CreateExercise launched, so it receives the
        // same extras.
        SelectMeasure select = Robolectric.buildActivity(SelectMeasure.class, pick.intent).setup().get();
        ListView measures = select.findViewById(R.id.activity_exercisetwo_addmeasure_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Every row labelled "Weight" is clicked, using a view the adapter builds fresh for that
        // position.
        for (int i = 0; i < measures.getCount(); i++) {
            // The row as the list shows it once scrolled to.
            if (((MeasureItem) measures.getItemAtPosition(i)).label.equals("Weight")) measures.getAdapter().getView(i, null, measures).performClick();
        }
        select.findViewById(R.id.activity_exercisetwo_addmeasure_button_yes).performClick();
        // Forwards SelectMeasure's own result code and intent, so CreateExercise gets exactly what
        // the picker set.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        activity.findViewById(R.id.activity_exercisetwo_createexercise_button_yes).performClick();
        // A finishing activity shows the save path ran to its end before the database is queried.
        assertTrue(activity.isFinishing());
        boolean saved = false;
        for (Object group : Xbb.getInstance().getDataComponent().getExerciseGroups(AppUtils.getDefaultLanguage(activity))) {
            for (Training training : ((ExerciseGroup) group).exercises) {
                for (Exercise exercise : training.exercises) {
                    // Only the first measure is compared, because "Weight" is the only one picked.
                    saved |= exercise.name.equals("Farmer walk") && exercise.measures.get(0).title.equals("Weight");
                }
            }
        }
        assertTrue(saved);
    }
}
