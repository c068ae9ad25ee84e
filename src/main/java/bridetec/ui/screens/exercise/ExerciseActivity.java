/*
 * Shows the exercise screen with a titled toolbar and puts ExerciseGroupsFragment into
 * flContainer.
 */
package bridetec.ui.screens.exercise;

import android.os.Bundle;

import app.base.BaseActivity;
import app.exercise.groups.ExerciseGroupsFragment;

import com.bridetec.lite.R;

public class ExerciseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        setupToolbar(getString(R.string.activity_exercise_title));
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the existing one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new ExerciseGroupsFragment()).commit();
        }
    }
}
