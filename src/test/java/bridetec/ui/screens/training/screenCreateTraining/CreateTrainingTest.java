/*
 * Tests the create-training screen on data from TrainingSeed. The first test names a training,
 * picks an exercise, edits its approach, sets a reminder date and saves, then checks the stored
 * value and alarm. The second checks that the picker keeps a ticked exercise after it is stopped,
 * restarted and has reloaded its groups. Robolectric does not run the child screens, so each is
 * built by hand from the intent the screen starts for a result, and its result is fed back with
 * receiveResult.
 */
package bridetec.ui.screens.training.screenCreateTraining;

import static app.training.TrainingSeed.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.bridetec.lite.R;


import app.training2.ExerciseItem;

@RunWith(RobolectricTestRunner.class)
public class CreateTrainingTest {

    /** The exercise picker the add button opens, with Chest expanded and Bench press ticked. */
    private static ActivityController<CreateTrainingSelectExercises> tickBenchPress(Intent pick) {
        ActivityController<CreateTrainingSelectExercises> pickerScreen = Robolectric.buildActivity(CreateTrainingSelectExercises.class, pick).setup();
        ExpandableListView groups = pickerScreen.get().findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_listview);
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        groups.expandGroup(0); // Chest
        // Expanding adds child rows, so the flat count passes the group count once the children
        // are loaded.
        waitFor(() -> groups.getCount() > groups.getExpandableListAdapter().getGroupCount());
        // Flat position 1 is the first child of the expanded group 0.
        groups.setSelection(1); // its first exercise at the top of the list
        waitFor(() -> groups.getChildCount() > 0 && shows(groups.getChildAt(0), "Bench press"));
        groups.getChildAt(0).performClick();
        return pickerScreen;
    }

    @Test
    public void savesATrainingWithApproachAndReminder() {
        // Seeds the exercise the picker lists.
        exercise();
        // the extras the plan's trainings screen passes from its add button
        CreateTraining screen = Robolectric.buildActivity(CreateTraining.class, new Intent()
                .putExtra("inputTraininPlanName", "Strength").putExtra("inputTraininPlanNumber", 1)).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ((EditText) screen.findViewById(R.id.teitTrainingName)).setText("Day A");

        // exercises, picked on the screen the add button opens
        screen.findViewById(R.id.fabAddExercise).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        CreateTrainingSelectExercises picker = tickBenchPress(pick).get();
        picker.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes).performClick();
        // The picker's own result code and intent are handed back as if it had finished normally.
        shadow.receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // one approach of 60 kg (repetitions left empty), entered in the approach editor the row menu opens
        RecyclerView rows = screen.findViewById(R.id.activity_trainingtwoactivity_createtraining_listview);
        waitFor(() -> rows.getChildCount() == 1);
        // Opens the overflow menu of the only exercise row.
        rows.getChildAt(0).findViewById(R.id.overFlow).performClick();
        clickPopupItem("Edit approach");
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        CreateTrainingApproachEditor editor = Robolectric.buildActivity(CreateTrainingApproachEditor.class, edit).setup().get();
        int valueId = R.id.activity_trainingtwoactivity_createtraining_approacheditor_tabview_measure_edittext_measureValue;
        TabHost approaches = editor.findViewById(android.R.id.tabhost);
        // The tab content is built after setup, so wait until the current tab holds the value
        // field.
        waitFor(() -> approaches.getCurrentView() != null && approaches.getCurrentView().findViewById(valueId) != null);
        ((EditText) approaches.getCurrentView().findViewById(valueId)).setText("60");
        editor.findViewById(R.id.activity_trainingtwoactivity_createtraining_approacheditor_button_yes).performClick();
        shadow.receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // the date dialog's answer: next year, Jan 15 10:00, every 7 days, reminder 30 min before
        screen.findViewById(R.id.activity_trainingtwoactivity_createtraining_header_imagebutton_trainingDate).performClick();
        // Next year keeps the reminder date in the future whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("outDateYear", year).putExtra("outDateMonth", 0).putExtra("outDateMonthDay", 15)
                .putExtra("outTimeHour", 10).putExtra("outTimeMinute", 0).putExtra("outRepeatValue", 7)
                .putExtra("differenceTime", 30));

        // Saving needs the name, the exercise, the approach and the date all in place first.
        screen.findViewById(R.id.activity_trainingtwoactivity_createtraining_button_yes).performClick();

        assertTrue(screen.isFinishing());
        // The first sub-item of the saved exercise must carry a measure of 60.
        ExerciseItem saved = (ExerciseItem) db().getTrainingPlanExercises(1, 1).get(0);
        assertTrue(saved.subItems.get(0).children.stream().anyMatch(measure -> measure.value == 60));
        // getAlarmId gives -1 when no alarm is stored; the stored time difference must be the 30
        // sent back.
        int alarm = db().getAlarmId(1, db().loadGlobalTrainingId(1, 1));
        assertNotEquals(-1, alarm);
        assertEquals(30, db().getAlarmTimeDifference(alarm));
    }

    @Test
    public void aTickedExerciseStaysTickedAfterReturningToThePicker() {
        int benchPress = exercise();
        CreateTraining screen = Robolectric.buildActivity(CreateTraining.class, new Intent()
                .putExtra("inputTraininPlanName", "Strength").putExtra("inputTraininPlanNumber", 1)).setup().get();
        screen.findViewById(R.id.fabAddExercise).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<CreateTrainingSelectExercises> pickerScreen = tickBenchPress(pick);
        CreateTrainingSelectExercises picker = pickerScreen.get();
        ExpandableListView groups = picker.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_listview);

        // the user leaves the screen (e.g. to create an exercise) and comes back; the groups reload
        Object before = groups.getExpandableListAdapter().getChild(0, 0);
        pickerScreen.pause().stop().restart().resume(); // restart() runs onStart again
        waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0
                && groups.getExpandableListAdapter().getChild(0, 0) != before);
        picker.findViewById(R.id.activity_trainingtwoactivity_createtraining_selectexercise_button_yes).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Exactly the one ticked exercise comes back, once.
        assertArrayEquals(new int[] {benchPress}, shadowOf(picker).getResultIntent()
                .getIntArrayExtra("outputIntegerArraySelectedExercisesNumber"));
    }
}
