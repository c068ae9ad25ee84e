/*
 * Checks that the drawer's continue-workout item reopens an unfinished session. After a plan and a
 * session are seeded, the item must start StartTraining with training number 1 and the name "Day
 * A" as extras.
 */
package bridetec.ui.navigationDrawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import bridetec.ui.screens.starttraining.StartTraining;
import bridetec.ui.screens.starttraining.WorkoutData;

@RunWith(RobolectricTestRunner.class)
public class ContinueWorkoutTest {

    @Test
    public void drawerReopensTheUnfinishedWorkout() {
        // Runs AsyncTasks inline on the calling thread, so the drawer's lookup of the session has
        // finished and started its activity before the intent is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        WorkoutData.seedPlan();
        WorkoutData.seedSession(false, 50);

        HomeActivity home = HomeDrawer.open(R.string.activity_mainactivity_btn_text_continueWorkout);

        // The intent is read from the home activity's shadow because the drawer item starts
        // StartTraining from that activity.
        Intent workout = shadowOf(home).getNextStartedActivity();
        assertEquals(StartTraining.class.getName(), workout.getComponent().getClassName());
        assertEquals(1, workout.getIntExtra("inputStartingTrainNumber", -1));
        assertEquals("Day A", workout.getStringExtra("inputStartingTrainName"));
    }
}
