/*
 * Opens a training's screen for the seeded plan and waits until the exercise list shows its one
 * row and the screen's training state is set. It then checks the button label and that tapping the
 * button starts the workout screen with the plan's number and name in the intent.
 */
package bridetec.ui.screens.training.screenThird;

import static app.training.TrainingSeed.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bridetec.lite.R;


import bridetec.ui.screens.starttraining.StartTraining;

@RunWith(RobolectricTestRunner.class)
public class SelectedTrainingTest {

    @Test
    public void showsTheExercisesAndStartsTheWorkout() {
        training();
        // the extras the plan's trainings screen passes when a training is tapped
        Intent intent = new Intent().putExtra("title", "Day A").putExtra("trainingNumber", 1)
                .putExtra("trainingPlanName", "Strength").putExtra("trainingPlanNumber", 1);
        SelectedTraining screen = Robolectric.buildActivity(SelectedTraining.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listview);
        Button start = screen.findViewById(R.id.btnStartTraining);
        // trainingState stays -1 until the screen has worked it out; reading the label before that
        // could see it unset.
        waitFor(() -> list.getChildCount() == 1 && screen.trainingState != -1);

        assertTrue(shows(list, "Bench press"));
        assertEquals("Start training", start.getText().toString());
        start.performClick();

        // The started intent is only inspected; the workout screen itself is not built.
        Intent workout = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartTraining.class.getName(), workout.getComponent().getClassName());
        assertEquals(1, workout.getIntExtra("inputPlanNumber", 0));
        assertEquals("Strength", workout.getStringExtra("inputTrainingPlanName"));
    }
}
