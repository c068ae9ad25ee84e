/*
 * Activity that lists the trainings of one training plan and acts on them. Each time it starts, it
 * hides the list, loads the plan's trainings on a background thread and then shows them. Tapping a
 * row either opens the training or starts it, depending on a mode passed in the intent. Each row's
 * popup menu offers comment, edit, copy and delete. Delete is confirmed in a yes/no dialog whose
 * result comes back through onActivityResult, which uses the row position stored when the menu was
 * opened. Guided spotlight hints run in order: step 2 on the add button, then step 3 on the first
 * row.
 */
package bridetec.ui.screens.training.screenSecond;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import app.base.BaseActivity;
import app.storage2.AppTypefaces;
import app.ui.listeners.AbsListScrollVisibilityListener;
import app.ui.listeners.OnItemClickListener;

import app.common2.AppPreferences;
import app.common2.SpotlightHelper;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import training.TrainingItem;
import training.TrainingListAdapter;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogComment;
import bridetec.ui.screens.dialogs.DialogYesNo;
import bridetec.ui.screens.starttraining.StartTraining;
import bridetec.ui.screens.training.screenCreateTraining.CreateTraining;
import bridetec.ui.screens.training.screenThird.SelectedTraining;

public class SelectedTrainingPlan extends BaseActivity implements OnItemClickListener {
    /**
     * Read from the "trainingPlanNumber" extra (0 when absent) and passed to every data call and
     * to every screen launched from here.
     */
    private int planNumber;
    /**
     * Read from "inputIntentWhatYouWant" with a default of 2, so when the extra is absent, taps
     * start a training instead of opening it, since only 1 matches defaultMode.
     */
    private int targetMode;
    private final int defaultMode = 1;
    private String planName;
    /**
     * The list given to the adapter in onCreate; it is changed only on the main thread, and each
     * change is followed by notifyDataSetChanged.
     */
    private ArrayList<TrainingItem> items = new ArrayList<>();
    /**
     * Stays -1 until a row's popup menu is opened; the menu actions and onActivityResult read it
     * later, so they act on the row whose menu was opened last.
     */
    private int selectedPosition = -1;
    private ListView listView;
    private TrainingListAdapter adapter;
    private FloatingActionButton fab;


    /**
     * Shown only after the step 1 hint has been recorded and before step 2 has been. The flag is
     * written before showing, so later onStart calls skip this hint.
     */
    private void showStepTwoSpotlight() {
        if (AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_1", false)
                && !AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_2", false)) {
            AppPreferences.setBoolean(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_2", true);

            SpotlightHelper.showSpotlight(this,
                fab,
                getString(R.string.spotLight_headNewTrainingStep2),
                getString(R.string.spotLight_subHeadNewTrainingStep2),
                "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_2");
        }
    }

    /**
     * Needs step 2 to be recorded first, so the step 3 hint never appears before the add-button
     * hint. It points at the exercise-count view inside the given row view.
     */
    private void showStepThreeSpotlight(View firstSpotlightView) {
        if (AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_2", false)
                && !AppPreferences.getBooleanWithDefault(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_3", false)) {
            AppPreferences.setBoolean(this, "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_3", true);
            SpotlightHelper.showSpotlight(this,
                    firstSpotlightView.findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listitem_textview_exerciseCount),
                    getString(R.string.spotLight_headNewTrainingStep3),
                    getString(R.string.spotLight_subHeadNewTrainingStep3),
                    "PREF_SPOOTLIGHT_CREATE_TRAINING_STEP_3");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainingtwoactivity_selectedtrainingplan);

        // The typeface is loaded once here and handed to the adapter for its rows.
        Typeface confortaa = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");

        planNumber = getIntent().getIntExtra("trainingPlanNumber", 0);

        planName = getIntent().getStringExtra("title");
        setupToolbarWithSubtitle(getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_textview_title), planName);

        targetMode = getIntent().getIntExtra("inputIntentWhatYouWant", 2);

        listView = findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_listview);
        adapter = new TrainingListAdapter(this, items, confortaa, planNumber);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Plain row taps come here, while the adapter's own listener (this activity's
        // onItemClick2) opens the popup menu.
        listView.setOnItemClickListener(this::onTrainingItemClick);
        // The scroll listener gets the add button by id, because the fab field is only assigned on
        // the next line.
        listView.setOnScrollListener(new AbsListScrollVisibilityListener(findViewById(R.id.fabNewTraining)));
        fab = findViewById(R.id.fabNewTraining);
        fab.setOnClickListener(this::onFabClick);
    }

    public void onFabClick(View v) {
        if (v.getId() == R.id.fabNewTraining) {
            Intent i = new Intent();
            i.setClass(getApplicationContext(), CreateTraining.class);
            i.putExtra("inputTraininPlanName", planName);
            i.putExtra("inputTraininPlanNumber", planNumber);
            startActivity(i);
        }
    }

    public void onTrainingItemClick(AdapterView<?> l, View v, int position, long id) {
        // Ignores taps while the list is still empty, for example before the first load finishes.
        if (items.size() > 0) {
            Intent i = new Intent();
            // Mode 1 opens the training for viewing, any other mode starts it
            if (targetMode == defaultMode) {
                i.setClass(getApplicationContext(), SelectedTraining.class);

                i.putExtra("title", items.get(position).name);
                i.putExtra("trainingNumber", items.get(position).id);
                i.putExtra("trainingPlanName", planName);
                i.putExtra("trainingPlanNumber", planNumber);

                startActivity(i);
            } else {
                i.setClass(getApplicationContext(), StartTraining.class);
                i.putExtra("inputTrainingPlanNumber", planNumber);
                i.putExtra("inputTrainingPlanName", planName);
                i.putExtra("inputPlanNumber", items.get(position).id);
                i.putExtra("inputStartingTrainName", items.get(position).name);
                startActivity(i);
                // Finishing after starting the training means Back does not return to this list.
                finish();
            }
        }
    }


    @Override
    public void onStart() {
        // Reloading on every onStart means that returning from create, edit, comment or copy
        // screens shows fresh data. The list stays hidden behind the progress layout until
        // LoadTrainingsTask.onPostExecute swaps them back.
        listView.setVisibility(View.GONE);
        findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_progressbar_linearLayout).setVisibility(View.VISIBLE);
        new LoadTrainingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        super.onStart();

        // The step 2 hint is posted with a 200 ms delay on the main looper, so it runs after
        // onStart returns.
        new Handler(Looper.getMainLooper()).postDelayed(this::showStepTwoSpotlight, 200);
    }


    @Override
    public void onItemClick2(View v, int position) {
        // Stored in a field because the menu listener and onActivityResult run later, after this
        // method has returned.
        selectedPosition = position;

        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.trainings_item_popupmenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case (R.id.comment):
                        Intent i = new Intent();

                        i.setClass(getApplicationContext(), DialogComment.class);

                        i.putExtra("commentCode", 1);
                        i.putExtra("trainingPlanID", planNumber);
                        i.putExtra("trainingID", items.get(selectedPosition).id);
                        i.putExtra("title", items.get(selectedPosition).name);
                        i.putExtra("exerciseID", -1);

                        startActivity(i);
                        break;

                    case (R.id.edit):
                        Intent iE = new Intent();

                        iE.setClass(getApplicationContext(), CreateTraining.class);

                        iE.putExtra("inputTraininPlanNumber", planNumber);
                        iE.putExtra("inputTraininPlanName", planName);
                        // The edit screen is prefilled with the training's next date and time
                        // fields, its repeat period in days, and its id and name.
                        iE.putExtra("inEditDateYear", items.get(selectedPosition).nextTrainingDate.year);
                        iE.putExtra("inEditDateMonth", items.get(selectedPosition).nextTrainingDate.month);
                        iE.putExtra("inEditDateMonthDay", items.get(selectedPosition).nextTrainingDate.monthDay);
                        iE.putExtra("inEditRepeatValue", items.get(selectedPosition).repeatPeriodDays);
                        iE.putExtra("inEditTimeHour", items.get(selectedPosition).nextTrainingDate.hour);
                        iE.putExtra("inEditTimeMinute", items.get(selectedPosition).nextTrainingDate.minute);
                        iE.putExtra("inputEditTraininNumber", items.get(selectedPosition).id);
                        iE.putExtra("inputEditTraininName", items.get(selectedPosition).name);

                        startActivity(iE);
                        break;

                    case (R.id.makeCopy):
                        // The copy runs off the main thread. CopyTrainingTask then reloads the
                        // whole list, so the duplicate appears without any local list edit.
                        new CopyTrainingTask(items.get(selectedPosition).id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;

                    case (R.id.delete):
                        Intent j = new Intent();

                        j.setClass(getApplicationContext(), DialogYesNo.class);

                        String title = getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_dialogYN_deleteTraining_title);
                        // The dialog body is built as a leading text, then the training name, then
                        // a closing quote-and-question-mark string.
                        String body = getResources().getString(R.string.activity_trainingtwoactivity_selectedtrainingplan_dialogYN_deleteTraining_body_partOne)
                            + items.get(selectedPosition).name
                            + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark);


                        j.putExtra("title", title);
                        j.putExtra("body", body);
                        j.putExtra("btnYes", getResources().getString(R.string.global_yes));
                        j.putExtra("bntNo", getResources().getString(R.string.global_no));

                        // Request code 1 is the only one onActivityResult acts on. A confirmed
                        // result there deletes the row at selectedPosition.
                        startActivityForResult(j, 1);
                        break;

                }
                return false;
            }
        });
        popupMenu.show();
    }


    @Override
    protected void onActivityResult(int requestkey, int resultCode, Intent data) {
        // Only a positive answer to the delete dialog passes this check. The stored record is
        // deleted on the main thread, and the row is then removed from the local list instead of
        // reloading everything.
        if (resultCode == RESULT_OK && requestkey == 1) {
            Xbb.getInstance().getDataComponent().deleteTraining(planNumber, items.get(selectedPosition).id);

            items.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Duplicates one training of the current plan in the background, then starts a fresh
     * LoadTrainingsTask from onPostExecute on the main thread.
     */
    private class CopyTrainingTask extends AsyncTask<Void, Void, Void> {
        /**
         * The training id is captured when the task is created, so later changes to
         * selectedPosition do not affect which training is copied.
         */
        private int trainingId;

        public CopyTrainingTask(int trainingId) {
            this.trainingId = trainingId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Xbb.getInstance().getDataComponent().duplicateTraining(planNumber, trainingId);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            new LoadTrainingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            super.onPostExecute(result);
        }

    }

    class LoadTrainingsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Results are collected in the task's own list, and only copied into items in
         * onPostExecute on the main thread. This way the adapter's list is never touched from the
         * background thread.
         */
        private ArrayList<TrainingItem> trainings = new ArrayList<>();

        protected Void doInBackground(Void... params) {

            // The resource string is read here and passed with the plan number to
            // loadTrainingPlans, which lists this plan's trainings.
            trainings.addAll(Xbb.getInstance().getDataComponent().loadTrainingPlans(planNumber, getResources().getString(R.string.activity_exerciseone_noGroup)));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing before adding replaces the old contents. Because of this, repeated loads
            // (onStart, then a copy) do not stack duplicate rows.
            items.clear();
            items.addAll(trainings);
            adapter.notifyDataSetChanged();
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.activity_trainingtwoactivity_selectedtrainingplan_progressbar_linearLayout).setVisibility(View.GONE);
            // The step 3 hint needs a first row to point at, so it is scheduled only when the load
            // returned at least one training. It runs 400 ms after the list has been made visible.
            if (items.size() > 0)
                new Handler(Looper.getMainLooper()).postDelayed(this::showFirstItemSpotlight, 400);
        }

        private void showFirstItemSpotlight() {
            // adapter.getFirstView supplies the row view whose exercise-count child the step 3
            // spotlight highlights.
            showStepThreeSpotlight(adapter.getFirstView());
        }
    }
}
