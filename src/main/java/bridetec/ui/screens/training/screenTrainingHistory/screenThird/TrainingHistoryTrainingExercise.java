/*
 * Lists the recorded sets of one exercise within one training and lets the user delete them.
 * onCreate takes the training number, exercise number and exercise name from the extras that
 * TrainingHistoryTraining sets, then binds the sets list to the adapter. Each onResume runs
 * LoadExerciseSetsTask, which reads the sets off the main thread and copies them into sets on the
 * main thread. A row's overflow popup deletes that set from storage and from the list.
 */
package bridetec.ui.screens.training.screenTrainingHistory.screenThird;

import app.base.BaseActivity;
import app.storage2.AppTypefaces;
import app.training.model.ExerciseHistoryAdapter;
import app.training.model.TrainingExercise;
import app.ui.listeners.OnItemClickListener;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;

/**
 * Third training history activity.
 */

public class TrainingHistoryTrainingExercise extends BaseActivity implements OnItemClickListener {

    private ExerciseHistoryAdapter adapter;
    private ListView listView;
    /**
     * Backing list of the adapter; it is replaced only in onPostExecute and shrunk only in the
     * delete handler, both on the main thread.
     */
    private ArrayList<TrainingExercise> sets = new ArrayList<>();

    private Typeface regularTypeface;
    private final int layoutMode = 1;


    private int trainingNumber, exerciseNumber;
    private String exerciseName;

    /**
     * Registered through setOverflowListener; opens a popup whose delete entry removes the set at
     * position.
     */
    @Override
    public void onItemClick2(View v, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.training_history_exercise_item_popupmenu);
        popup
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Storage is given the training number, the exercise number and
                                // the set's own id; the list entry is then removed by index.
                                Xbb.getInstance().getDataComponent()
                                        .deleteCompleteTrainingPlans(trainingNumber, exerciseNumber, sets.get(position).id);
                                sets.remove(position);
                                adapter.notifyDataSetChanged();
                                break;
                        }
                        return false;
                    }
                });
        popup.show();
    }

    public TrainingHistoryTrainingExercise() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_history_training_exercise_activity);

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // Start counter for this screen; with a default of -1 the first start stores 0, the second
        // 1.
        int countStartsActivities = preferences.getInt("startsActivitiesCounter[TrainingHistoryTrainingExercise]", -1);

        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("startsActivitiesCounter[TrainingHistoryTrainingExercise]", countStartsActivities + 1);
        edit.commit();

        // Each missing extra yields -1, which then reaches the load and delete calls unchanged.
        trainingNumber = getIntent().getIntExtra("inputIntentNumber", -1);
        exerciseNumber = getIntent().getIntExtra("inputIntentExerciseNumber", -1);
        exerciseName = getIntent().getStringExtra("inputIntentExerciseName");


        adapter = new ExerciseHistoryAdapter(this, sets, regularTypeface);
        adapter.setOverflowListener(this);
        listView = (ListView) findViewById(R.id.training_history_training_exercise_activity_listview);
        listView.setAdapter(adapter);

        setupToolbarWithSubtitle(getString(R.string.training_history_third_screen_title), exerciseName);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Loads on every resume, so the list is rebuilt after returning from another screen.
        new LoadExerciseSetsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        Xbb.getInstance().initAnalytics();
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Xbb.getInstance().initLogging();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    /**
     * Fills a private list from getTrainingPlanApproaches on a worker thread and swaps its
     * contents into the activity's list on the main thread before notifying the adapter.
     */
    private class LoadExerciseSetsTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<TrainingExercise> sets = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            sets.clear();
            sets
                    .addAll(Xbb.getInstance().getDataComponent()
                            .getTrainingPlanApproaches(trainingNumber, exerciseNumber));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            TrainingHistoryTrainingExercise.this.sets.clear();
            TrainingHistoryTrainingExercise.this.sets.addAll(sets);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

    }

}
