/*
 * Shows the exercises of one training from a plan, with a start button that either begins that
 * training or resumes an unfinished one. onCreate reads the plan and training numbers from the
 * launching intent, builds the adapter over the shared trainings list and starts a background
 * lookup of the unfinished training. onStart hides the list behind a progress indicator and starts
 * a background load of the exercises. When the lookup completes, trainingState moves from unknown
 * to finished or running, which relabels the button, decides what onClick sends to StartTraining
 * and schedules a guided-flow spotlight hint.
 */
package bridetec.ui.screens.training.screenThird;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.SpotlightHelper;
import app.training.LastTrainingInfo;
import app.ui.training.TrainingAdapter;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.starttraining.StartTraining;

public class SelectedTraining extends BaseActivity {

    // Last training not loaded yet / no unfinished training / unfinished training exists
    private static final int LAST_TRAINING_STATE_UNKNOWN = -1;
    private static final int LAST_TRAINING_STATE_FINISHED = 0;
    private static final int LAST_TRAINING_STATE_RUNNING = 1;

    /**
     * Assigned by the generated binding during ButterKnife.bind in onCreate, which also routes
     * this button's clicks to onClick.
     */
    @BindView(R.id.btnStartTraining) Button btnStartTraining;

    private int planNumber;
    private int trainingNumber;

    private ListView listView;
    private TrainingAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so LoadExercisesTask refills it in place
     * rather than replacing it, and the adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList trainings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingthreeactivity_selectedtraining);
        ButterKnife.bind(this);

        setupToolbarWithSubtitle(getString(R.string.training_third_screen_title),
                                 getIntent().getStringExtra("title"));

        // Runs on the thread pool alongside the exercise load started in onStart; until it
        // finishes, trainingState stays UNKNOWN and a click only shows a wait message.
        new LoadLastTrainingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Missing extras fall back to 0 for both numbers.
        planNumber = getIntent().getIntExtra("trainingPlanNumber", 0);
        trainingNumber = getIntent().getIntExtra("trainingNumber", 0);

        listView = (ListView) findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listview);
        adapter = new TrainingAdapter(getApplicationContext(),
                                      trainings,
                                      planNumber,
                                      trainingNumber,
                                      FontLoader.load(this, "Roboto-Regular.ttf"));
        listView.setAdapter(adapter);

        showEmpty();
    }

    private void updateStartButton() {
        // UNKNOWN has no case and keeps the layout's text, but this method is only called after
        // LoadLastTrainingTask has set FINISHED or RUNNING.
        switch (trainingState) {
            case LAST_TRAINING_STATE_FINISHED:
                btnStartTraining.setText(R.string.activity_trainingthreeactivity_selectedtraining_startTraining);
                break;
            case LAST_TRAINING_STATE_RUNNING:
                btnStartTraining.setText(R.string.activity_mainactivity_btn_text_continueWorkout);
                break;
        }

        // The hint is posted 400 ms later on the main looper rather than shown inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showSpotlightHint(), 400);
    }

    private void showSpotlightHint() {
        // The step 4 hint shows only after the step 3 flag is set and while the step 4 flag is
        // still unset; the step 4 flag is written before showing, so later calls skip it.
        if (AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_3", false)
                && !AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_4", false)) {
            {
                AppPreferences.setBoolean(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_4", true);
                SpotlightHelper
                        .showSpotlight(this,
                                       findViewById(R.id.guideView),
                                       getString(R.string.spotLight_headNewTrainingStep4),
                                       getString(R.string.spotLight_subHeadNewTrainingStep4),
                                       "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_4");
            }
        }
    }

    /**
     * Written only in LoadLastTrainingTask.onPostExecute on the main thread, and read by onClick
     * and updateStartButton.
     */
    int trainingState = LAST_TRAINING_STATE_UNKNOWN;

    /**
     * Filled on a background thread by LoadLastTrainingTask and read on the main thread after its
     * onPostExecute has run.
     */
    private LastTrainingInfo lastTraining = null;

    /**
     * No IDs are given here; the generated binding attaches this method to btnStartTraining with a
     * debouncing listener.
     */
    @OnClick
    public void onClick(View view) {
        Intent intent = new Intent(this, StartTraining.class);
        switch (trainingState) {
            // Before the unfinished-training lookup completes, a click logs the wait event and
            // shows a toast without navigating.
            case LAST_TRAINING_STATE_UNKNOWN:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingWait);
                Toast.makeText(this, R.string.global_please_wait, Toast.LENGTH_SHORT).show();
                break;
            case LAST_TRAINING_STATE_RUNNING:
                // A running state without a usable record does nothing, so the button stays on
                // this screen.
                if (lastTraining == null || lastTraining.startingTrainNumber == -1) {
                    break;
                }

                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingResume);

                // Resuming copies the stored record's plan, training and start time into the
                // extras StartTraining reads.
                intent.putExtra("inputStartingTrainNumber", lastTraining.startingTrainNumber);
                intent.putExtra("inputTrainingPlanNumber", lastTraining.trainingPlanNumber);
                intent.putExtra("inputTrainingPlanName", lastTraining.trainingPlanName);
                intent.putExtra("inputPlanNumber", lastTraining.planNumber);
                intent.putExtra("inputStartingTrainName", lastTraining.startingTrainName);
                intent.putExtra("inputStartingTrainYear", lastTraining.startYear);
                intent.putExtra("inputStartingTrainMonth", lastTraining.startMonth);
                intent.putExtra("inputStartingTrainMonthDay", lastTraining.startMonthDay);
                intent.putExtra("inputStartingTrainHour", lastTraining.startHour);
                intent.putExtra("inputStartingTrainMin", lastTraining.startMinute);

                startActivity(intent);
                // Finishing here means that leaving StartTraining does not return to this screen.
                finish();

                break;
            case LAST_TRAINING_STATE_FINISHED:
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.TrainingStart);
                // A fresh start takes its values from this screen's own intent; the
                // "trainingNumber" extra goes under "inputPlanNumber", the same key the resume
                // branch fills from lastTraining.planNumber.
                intent.putExtra("inputTrainingPlanName", getIntent().getStringExtra("trainingPlanName"));
                intent.putExtra("inputTrainingPlanNumber", getIntent().getIntExtra("trainingPlanNumber", 0));
                intent.putExtra("inputStartingTrainName", getIntent().getStringExtra("title"));
                intent.putExtra("inputPlanNumber", getIntent().getIntExtra("trainingNumber", 0));

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs every time the screen becomes visible, so exercises are reloaded after returning
        // from another activity.
        listView.setVisibility(View.GONE);
        findViewById(R.id.activity_trainingthreeactivity_selectedtraining_progressbar_linearLayout).setVisibility(View.VISIBLE);

        new LoadExercisesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * {@link AsyncTask} для загрузки упражнений тренировки в фоне и последующим обновлением
     * объекта {@link #trainings}, списка {@link #listView} и скрытием progressbar'а.
     */
    private class LoadExercisesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Collected in the task's own list off the main thread and copied into trainings only in
         * onPostExecute, so the adapter's list changes on the main thread alone.
         */
        private ArrayList exercises = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            // Passes the plan and training numbers read in onCreate plus a localized string from
            // resources.
            exercises.addAll(Xbb.getInstance().getDataComponent().loadTrainingExercises(planNumber,
                                                                                             trainingNumber,
                                                                                             getResources().getString(R.string.activity_exerciseone_noGroup)));

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Clearing and refilling keeps the instance the adapter holds.
            trainings.clear();
            trainings.addAll(exercises);
            adapter.notifyDataSetChanged();

            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_trainingthreeactivity_selectedtraining_progressbar_linearLayout).setVisibility(View.GONE);

            super.onPostExecute(v);
        }
    }

    /**
     * {@link AsyncTask} для загрузки крайней тренировки в фоне.
     */
    private class LoadLastTrainingTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            lastTraining = Xbb.getInstance().getDataComponent().getUnfinishedTrainingPlan();

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // A startingTrainNumber of -1 marks no unfinished training: -1 gives FINISHED, while
            // any other value, such as 5, gives RUNNING.
            trainingState = lastTraining.startingTrainNumber == -1 ? LAST_TRAINING_STATE_FINISHED : LAST_TRAINING_STATE_RUNNING;

            updateStartButton();
        }
    }
}
