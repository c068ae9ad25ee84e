/*
 * Renames the first exercise group through its overflow menu. The test seeds the exercise
 * database, opens ExerciseActivity, opens the popup on the first row and clicks its rename item.
 * It answers the activity started for result with RESULT_OK and a "measureName" extra. Finally it
 * reads the muscle groups back and looks for the first group's id carrying the new name.
 */
package bridetec.ui.screens.exercise;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.common2.AppUtils;
import app.exercise.groups.ExerciseGroup;
import bridetec.ui.Xbb;
import exercises.ExerciseDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @Test
    public void renamesGroupFromItsMenu() {
        // AsyncTask work runs on the calling thread, so database loads finish before the next line
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new ExerciseDatabaseHelper().create();
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.activity_exerciseone_listview);
        // 100 ms of looper time lets posted load results reach the adapter before the first group
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The id is kept rather than the name because the name is what changes; the final check
        // matches on this id.
        int groupId = ((ExerciseGroup) list.getExpandableListAdapter().getGroup(0)).groupId;

        list.getChildAt(0).findViewById(R.id.ivOverFlow).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            // The position is passed as both position and id when clicking the rename item.
            if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == R.id.rename) menu.performItemClick(null, i, i);
        }
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // The reply stands in for the dialog activity; the rename reads the new name from the
        // "measureName" extra.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent().putExtra("measureName", "Pecs"));

        boolean renamed = false;
        for (Object group : Xbb.getInstance().getDataComponent().getMuscleGroups(AppUtils.getDefaultLanguage(activity), "")) {
            renamed |= ((ExerciseGroup) group).groupId == groupId && ((ExerciseGroup) group).name.equals("Pecs");
        }
        assertTrue(renamed);
    }
}
