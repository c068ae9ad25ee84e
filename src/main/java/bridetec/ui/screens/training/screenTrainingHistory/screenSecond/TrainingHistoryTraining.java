/*
 * Lists the records of one training from its history and lets the user open or delete them.
 * onCreate reads the training number and subtitle from the starting intent and binds the items
 * list to the adapter. Every onResume starts LoadHistoryTask, which reads the records off the main
 * thread and copies them into items on the main thread before notifying the adapter. Tapping a row
 * opens TrainingHistoryTrainingExercise with the training number, the record id and its exercise
 * names; the row's overflow popup deletes the record from storage and from the list.
 */
package bridetec.ui.screens.training.screenTrainingHistory.screenSecond;

import app.base.BaseActivity;
import app.history.TrainingHistoryAdapter;
import app.history.TrainingRecord;
import app.storage2.AppTypefaces;
import app.ui.listeners.OnItemClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.training.screenTrainingHistory.screenThird.TrainingHistoryTrainingExercise;

/**
 * Second training history activity.
 */

public class TrainingHistoryTraining extends BaseActivity implements OnItemClickListener {

    /**
     * Training whose records are shown, taken from the "inputIntentNumber" extra, or -1 when the
     * extra is missing; it is passed to every load, delete and the next screen.
     */
    private int trainingNumber;
    private String trainingPlanAndTrainingNames;
    private final int layoutMode = 1;
    private TrainingHistoryAdapter adapter;
    private ListView listView;

    private Typeface typefaceRegular, typefaceBold;

    /**
     * Backing list shared with the adapter; it is changed only on the main thread, in
     * onPostExecute and the delete handler, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<TrainingRecord> items = new ArrayList<>();

    /**
     * Called through the listener set with setListener for the row at position; shows a popup
     * whose delete entry removes that record.
     */
    @Override
    public void onItemClick2(View v, final int position) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);
        popup.inflate(R.menu.training_history_item_popupmenu);
        popup
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Deletes from storage first by the record's id, then drops the
                                // same object from the list; remove(Object) takes the first
                                // element equal to it.
                                Xbb.getInstance().getDataComponent()
                                        .deleteCompleteTrainingPlanEntry(trainingNumber, items.get(position).id);
                                items.remove(items.get(position));
                                adapter.notifyDataSetChanged();
                                break;
                        }
                        return false;
                    }
                });
        popup.show();
    }

    public TrainingHistoryTraining() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_history_training_activity);

        typefaceRegular = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        typefaceBold = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // Per-screen start counter; the default of -1 makes the first start store 0 and the third
        // store 2, and commit writes it synchronously.
        int countStartsActivities = preferences.getInt("startsActivitiesCounter[TrainingHistoryTraining]", -1);

        final SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("startsActivitiesCounter[TrainingHistoryTraining]", countStartsActivities + 1);
        edit.commit();

        trainingNumber = getIntent().getIntExtra("inputIntentNumber", -1);
        trainingPlanAndTrainingNames = getIntent().getStringExtra("inputIntentTrainingPlanAndTrainingNmes");

        setupToolbarWithSubtitle(getString(R.string.training_history_second_screen_title), trainingPlanAndTrainingNames);

        adapter = new TrainingHistoryAdapter(this, items, typefaceRegular, typefaceBold);
        adapter.setListener(this);
        listView = (ListView) findViewById(R.id.training_history_training_activity_listview);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * Row tap handler; the size check stops an empty list from being indexed. The extra keys set
     * here are the ones TrainingHistoryTrainingExercise reads back in its onCreate.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (items.size() > 0) {
                Intent toTrainingPlanTrainingNamesActivity = new Intent(getApplicationContext(), TrainingHistoryTrainingExercise.class);
                toTrainingPlanTrainingNamesActivity
                        .putExtra("inputIntentNumber", trainingNumber);
                toTrainingPlanTrainingNamesActivity
                        .putExtra("inputIntentExerciseNumber", items.get(position).id);
                toTrainingPlanTrainingNamesActivity
                        .putExtra("inputIntentExerciseName", items.get(position).getExerciseNames());
                startActivity(toTrainingPlanTrainingNamesActivity);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so records deleted on the next screen are gone on return.
        new LoadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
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
     * Fills its own list on a worker thread, so the activity's list, which the adapter reads, is
     * only replaced on the main thread in onPostExecute.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
        private ArrayList<TrainingRecord> items = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            items.clear();
            items.addAll(Xbb.getInstance().getDataComponent().getTrainingPlanExercises(trainingNumber));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            TrainingHistoryTraining.this.items.clear();
            TrainingHistoryTraining.this.items.addAll(items);
            adapter.notifyDataSetChanged();
            super.onPostExecute(result);
        }

    }

}
