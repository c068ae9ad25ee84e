/*
 * Two tests of SelectMeasure, both opened with an empty "inputSelectedMeasureID" array so no row
 * starts ticked. The first runs a chain of screens: the create button starts CreateMeasure, whose
 * create-unit button starts CreateUnit. It saves a unit "Metres"/"m", returns, picks the last
 * spinner entry, saves a measure "Height" and checks loadMeasures for it. The second ticks row 0,
 * leaves for CreateMeasure and comes back without creating anything. It then checks that the
 * returned "outupSelectedMeasureID" array holds only that row's type.
 */
package bridetec.ui.screens.exercise.screenCreate.measure.select;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridetec.lite.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.controller.ActivityController;

import app.common2.AppUtils;
import app.exercise.measure.MeasureItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.exercise.screenCreate.measure.create.CreateMeasure;
import bridetec.ui.screens.exercise.screenCreate.unit.CreateUnit;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class SelectMeasureTest {

    @Test
    public void createsUnitAndMeasureUsingIt() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExerciseDatabaseHelper().create();
        Intent open = new Intent().putExtra("inputSelectedMeasureID", new int[0]);
        SelectMeasure select = Robolectric.buildActivity(SelectMeasure.class, open).setup().get();
        select.findViewById(R.id.activity_exercisetwo_addmeasure_button_create).performClick();

        // The controller is kept, not just the activity, so the screen can later be paused and
        // resumed as if CreateUnit had closed.
        ActivityController<CreateMeasure> measureScreen = Robolectric.buildActivity(CreateMeasure.class, shadowOf(select).getNextStartedActivity()).setup();
        CreateMeasure measure = measureScreen.get();
        measure.findViewById(R.id.activity_exercisetwo_createmeasure_imagebutton_createUnit).performClick();

        CreateUnit unit = Robolectric.buildActivity(CreateUnit.class, shadowOf(measure).getNextStartedActivity()).setup().get();
        ((EditText) unit.findViewById(R.id.teitUnitLongName)).setText("Metres");
        ((EditText) unit.findViewById(R.id.teitUnitShortName)).setText("m");
        unit.findViewById(R.id.activity_exercisetwo_createunit_button_yes).performClick();
        // Finishing shows the unit save completed before CreateMeasure is asked to reload.
        assertTrue(unit.isFinishing());

        // Pause and resume mimic coming back from CreateUnit. The spinner is expected to include
        // the new unit after the resume.
        measureScreen.pause().resume();
        Spinner units = measure.findViewById(R.id.activity_exercisetwo_createmeasure_spinner_units);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Picks the last spinner entry; the assertion on "Metres" only holds if the newly created
        // unit sits at the end.
        units.setSelection(units.getCount() - 1);
        // Idling lets the selection listener run before the measure is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) measure.findViewById(R.id.teitMeasureName)).setText("Height");
        measure.findViewById(R.id.activity_exercisetwo_createmeasure_button_yes).performClick();

        boolean saved = false;
        for (Object item : Xbb.getInstance().getDataComponent().loadMeasures(AppUtils.getDefaultLanguage(measure))) {
            saved |= ((MeasureItem) item).label.equals("Height") && ((MeasureItem) item).title.equals("Metres");
        }
        assertTrue(saved);
    }

    @Test
    public void aTickedMeasureStaysTickedAfterReturningFromCreateMeasure() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExerciseDatabaseHelper().create();
        Intent open = new Intent().putExtra("inputSelectedMeasureID", new int[0]);
        ActivityController<SelectMeasure> selectScreen = Robolectric.buildActivity(SelectMeasure.class, open).setup();
        SelectMeasure select = selectScreen.get();
        ListView list = select.findViewById(R.id.activity_exercisetwo_addmeasure_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The row's type is what the result array carries. For example, if row 0 has type 3, the
        // expected array is {3}.
        int ticked = ((MeasureItem) list.getAdapter().getItem(0)).type;
        list.getChildAt(0).performClick();

        // off to CreateMeasure and back without creating anything
        select.findViewById(R.id.activity_exercisetwo_addmeasure_button_create).performClick();
        // The return is simulated by pausing and resuming this screen; CreateMeasure itself is
        // never built.
        selectScreen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        select.findViewById(R.id.activity_exercisetwo_addmeasure_button_yes).performClick();

        // The array must hold exactly one element. A lost tick gives an empty array and a tick
        // added twice gives two elements.
        assertArrayEquals(new int[] {ticked}, shadowOf(select).getResultIntent().getIntArrayExtra("outupSelectedMeasureID"));
    }
}
