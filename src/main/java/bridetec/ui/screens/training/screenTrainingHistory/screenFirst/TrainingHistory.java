/*
 * Lists completed trainings: tapping a row opens its detail screen, and a per-item popup offers
 * statistics, deletion or editing. onResume starts LoadHistoryTask each time the screen returns to
 * the foreground; the task fetches completed plans on a background thread, swaps them into
 * historyItems, the list the adapter also holds, and toggles between the list and the "no history"
 * text. The adapter reports popup requests through onItemClick2 because this activity is
 * registered as its listener. Each creation increments a launch counter in shared preferences.
 */
package bridetec.ui.screens.training.screenTrainingHistory.screenFirst;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.base.BaseActivity;
import app.common2.AppUtils;
import app.storage2.AppTypefaces;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import training.history.TrainingHistoryAdapter;
import training.history.TrainingHistoryItem;

import bridetec.ui.Xbb;
import bridetec.ui.screens.starttraining.ActivityTrainingResult;
import bridetec.ui.screens.starttraining.StartTraining;
import bridetec.ui.screens.training.screenTrainingHistory.screenSecond.TrainingHistoryTraining;

public class TrainingHistory extends BaseActivity implements OnItemClickListener {

    private ListView listView;
    private TrainingHistoryAdapter adapter;

    /**
     * Shared with the adapter and changed only on the main thread, in
     * LoadHistoryTask.onPostExecute and the delete menu action.
     */
    private ArrayList<TrainingHistoryItem> historyItems = new ArrayList<>();

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Multiplies the view's current pixel size by the font scale, e.g. 32 px at scale 1.25 becomes
     * 40 px; it runs once per onCreate, and a repeated call would compound the scale.
     */
    private void applyTextScale() {
        float fontScale = AppUtils.getFontScale(getApplicationContext());

        TextView tvNoHistory = (TextView) findViewById(R.id.training_history_activity_textview_noHistory);
        tvNoHistory.setTypeface(regularTypeface);
        tvNoHistory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                tvNoHistory.getTextSize() * fontScale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_history_activity);

        setupToolbar(getString(R.string.training_history_activity_textview_title));

        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences preferences = getSharedPreferences("preferences",
                                                             MODE_PRIVATE);
        // The default of -1 makes the first stored value 0 after the increment; commit writes
        // synchronously on the main thread.
        int counter = preferences.getInt("startsActivitiesCounter[TrainingHistory]", -1);
        SharedPreferences.Editor editor = preferences.edit();
        counter++;
        editor.putInt("startsActivitiesCounter[TrainingHistory]", counter);
        editor.commit();

        adapter =
                new TrainingHistoryAdapter(this, historyItems, regularTypeface, boldTypeface);
        // Lets the adapter call onItemClick2 to open the popup for a row.
        adapter.setListener(this);

        listView = (ListView) findViewById(R.id.training_history_activity_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        applyTextScale();
    }
    AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View itemViewClicked, int position,
                                        long id) {
                    // Ignores row clicks while the history is empty.
                    if (historyItems.size() > 0) {

                        Intent intent =
                                new Intent(getApplicationContext(), TrainingHistoryTraining.class);

                        // The training id identifies the record the detail screen shows; the
                        // second extra is a display label.
                        intent.putExtra("inputIntentNumber",
                                        historyItems.get(position).trainingId);
                        // Passes the label as "plan name, training name".
                        intent.putExtra("inputIntentTrainingPlanAndTrainingNmes",
                                        historyItems.get(position).planName + ", " + historyItems.get(position).trainingName);

                        startActivity(intent);
                    }
                }
            };

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    /**
     * Builds the result in its own list off the main thread so historyItems is touched only in
     * onPostExecute.
     */
    private class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

        ArrayList<TrainingHistoryItem> items = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            items.clear();
            items.addAll(Xbb.getInstance().getDataComponent().getCompleteTrainingPlans());

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // Replaces the contents in place so the adapter keeps the same list reference.
            historyItems.clear();
            historyItems.addAll(items);

            adapter.notifyDataSetChanged();

            updateEmptyView();

            super.onPostExecute(v);
        }
    }

    /**
     * Shows the "no history" text instead of the list when historyItems is empty, and the list
     * otherwise.
     */
    private void updateEmptyView() {
        if (historyItems.size() != 0) {
            ((TextView) findViewById(R.id.training_history_activity_textview_noHistory)).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.training_history_activity_textview_noHistory)).setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick2(View v, final int position) {
        // The popup is anchored to the view the adapter passed in, and position indexes
        // historyItems.
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.trainings_history_item_popupmenu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.statistic:
                        Intent intent =
                                new Intent(getApplicationContext(), ActivityTrainingResult.class);
                        // The statistics screen receives the training id under the key "number".
                        intent.putExtra("number", historyItems.get(position).trainingId);
                        startActivity(intent);
                        break;
                    case R.id.delete:
                        // The stored record is deleted before the row is removed, and the adapter
                        // and empty view are then refreshed without reloading from storage.
                        Xbb.getInstance().getDataComponent().deleteCompleteTrainingPlan(
                                historyItems.get(position).trainingId);
                        // remove(Object) drops the first element equal to the one at this
                        // position.
                        historyItems.remove(historyItems.get(position));

                        adapter.notifyDataSetChanged();
                        updateEmptyView();
                        break;
                    case R.id.edit:
                        Intent intent1 = new Intent();
                        intent1.setClass(getApplicationContext(), StartTraining.class);
                        // This flag makes StartTraining open the chosen finished training for
                        // editing rather than as a new session.
                        intent1.putExtra("inputStartingTrainEditFinishedTraining", true);

                        intent1.putExtra("inputStartingTrainNumber", historyItems.get(position).trainingId);
                        intent1.putExtra("inputTrainingPlanNumber", historyItems.get(position).planNumber);
                        intent1.putExtra("inputTrainingPlanName", historyItems.get(position).planName);
                        intent1.putExtra("inputPlanNumber", historyItems.get(position).trainingNumber);
                        intent1.putExtra("inputStartingTrainName", historyItems.get(position).trainingName);
                        intent1.putExtra("inputStartingTrainYear", historyItems.get(position).day);
                        intent1.putExtra("inputStartingTrainMonth", historyItems.get(position).month);
                        intent1.putExtra("inputStartingTrainMonthDay", historyItems.get(position).year);
                        intent1.putExtra("inputStartingTrainHour", historyItems.get(position).hour);
                        intent1.putExtra("inputStartingTrainMin", historyItems.get(position).minute);

                        startActivity(intent1);
                        break;
                }

                // Returns false for every item, reporting the click as not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 1 is handled: it asks the data component to refresh and
        // re-evaluates the empty view from the current historyItems without reloading them.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    Xbb.getInstance().getDataComponent().refreshData();
                    updateEmptyView();
                    break;
            }
        }
    }

    private final int first_option = 1;
    private final int second_option = 2;
    private final int third_option = 3;
    private final int first_default = 1;
    private final int second_default = 1;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume picks up deletions and edits made on other screens.
        new LoadHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Sets a fade animation for the transition away from this screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }
}
