/*
 * Shows the saved training history as a list whose adapter reads the shared items list, reloaded
 * by LoadTrainingHistoryTask each time the screen resumes. A long press offers delete, which
 * removes the entry from the database and the list, or edit, which opens StartTraining with the
 * entry's details. The options menu asks for confirmation in DialogYesNo and clears the whole
 * history only if the user answers OK. A refresh runnable is posted on resume and removed on pause
 * and destroy, but only while a handler has been set. Each launch also increments a per-screen
 * start counter in preferences.
 */
package com.bridetec.bridetec.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;
import com.bridetec.bridetec.dialogs.DialogYesNo;
import com.bridetec.bridetec.main.DatabaseHelper;
import app.common2.FontLoader;
import com.bridetec.bridetec.starttraining.StartTraining;

import java.util.ArrayList;

public class TrainingHistory extends Activity {
    /**
     * Training history
     */

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    /**
     * Only used when not null; onResume posts refreshRunnable on it and onPause and onDestroy
     * remove it, so at most one refresh is pending while the screen is visible.
     */
    Handler handler;
    /**
     * The refresh runs 10000 ms, that is 10 seconds, after each resume.
     */
    long refreshDelayMs = 10000;
    Runnable refreshRunnable = new TrainingHistoryRefresher(this);

    /**
     * The adapter reads this same list, so every change to it must be followed by
     * adapter.notifyDataSetChanged() before the list view shows it.
     */
    ArrayList<TrainingHistoryItem> items = new ArrayList<>();
    com.google.android.gms.ads.AdView adView;
    TrainingHistoryAdapter adapter;
    ListView listView;

    private boolean dataLoaded = false;
    /**
     * When true, list position 0 is a header row, so list positions are one ahead of indices in
     * items.
     */
    boolean hasHeader = false;

    private View.OnClickListener menuClickListener = new TrainingHistoryMenuClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new TrainingHistoryItemClickListener(this);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog does nothing; request code 1 is the clear-history confirmation sent
        // from onOptionsItemSelected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // A helper is opened for this one call and closed right after, so no database
                    // handle outlives the callback.
                    DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                    dbHelper.clearTrainingHistory();
                    dbHelper.close();
                    updateEmptyView();
                }
                break;

                default:
                    break;
            }
        }

    }


    /**
     * Shows the "no history" text and hides the list when items is empty, and does the reverse
     * otherwise; it must run after items changes so the two views stay in step.
     */
    void updateEmptyView() {
        if (items.size() == 0) {
            TextView emptyText = (TextView) findViewById(R.id.training_history_activity_textview_noHistory);
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            TextView emptyText = (TextView) findViewById(R.id.training_history_activity_textview_noHistory);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        int pos = info.position;
        // Converts the list position to an items index, e.g. with a header, a long press on list
        // position 3 maps to items index 2.
        if (hasHeader)
            pos = info.position - 1;
        // Item IDs 1 (delete) and 2 (edit) must match the IDs added in onCreateContextMenu.
        switch (menuItem.getItemId()) {
            case 1: {
                DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
                // The row is deleted in the database by its trainingNumber first, then removed
                // from memory; remove(Object) drops the first element equal to it.
                dbHelper.deleteTrainingHistoryItem(items.get(pos).trainingNumber);
                items.remove(items.get(pos));
                adapter.notifyDataSetChanged();
                dbHelper.close();
                updateEmptyView();
            }
            break;

            case 2: {
                // Opens StartTraining in edit mode, passing every stored field of the chosen entry
                // so that screen can show the finished training.
                Intent startTrainingIntent = new Intent();
                startTrainingIntent.setClass(getApplicationContext(), StartTraining.class);
                startTrainingIntent.putExtra("inputStartingTrainEditFinishedTraining", true);
                startTrainingIntent.putExtra("inputStartingTrainNumber", items.get(pos).trainingNumber);
                startTrainingIntent.putExtra("inputTrainingPlanNumber", items.get(pos).trainingPlanNumber);
                startTrainingIntent.putExtra("inputTrainingPlanName", items.get(pos).trainingPlanName);
                startTrainingIntent.putExtra("inputPlanNumber", items.get(pos).planNumber);
                startTrainingIntent.putExtra("inputStartingTrainName", items.get(pos).trainingName);
                startTrainingIntent.putExtra("inputStartingTrainYear", items.get(pos).year);
                startTrainingIntent.putExtra("inputStartingTrainMonth", items.get(pos).month);
                startTrainingIntent.putExtra("inputStartingTrainMonthDay", items.get(pos).monthDay);
                startTrainingIntent.putExtra("inputStartingTrainHour", items.get(pos).hour);
                startTrainingIntent.putExtra("inputStartingTrainMin", items.get(pos).minute);
                startActivity(startTrainingIntent);
            }
            break;

            default:
                break;
        }

        // The superclass result is returned whatever the choice was, including for the handled
        // IDs.
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int pos = info.position;

        // The header row gets no menu entries, so onContextItemSelected never shifts position 0 to
        // -1.
        if (hasHeader) {
            if (pos != 0) {
                menu.add(0, 1, 1, R.string.global_delete);
                menu.add(0, 2, 2, R.string.global_edit);
            }
        } else {
            menu.add(0, 1, 1, R.string.global_delete);
            menu.add(0, 2, 2, R.string.global_edit);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.training_history_activity);

        // Load fonts
        regularTypeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = FontLoader.loadFont(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        // Preferences
        SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The default of -1 makes the first launch store 0; a stored 4 becomes 5. commit() writes
        // synchronously.
        int startsCounter = settings.getInt("startsActivitiesCounter[TrainingHistory]", -1);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("startsActivitiesCounter[TrainingHistory]", startsCounter + 1);
        editor.commit();

        // List
        adapter = new TrainingHistoryAdapter(getApplicationContext(), items, regularTypeface, boldTypeface);
        listView = (ListView) findViewById(R.id.training_history_activity_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Long-pressing a row opens the context menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        // Menu
        ImageButton menuImgBtn = (ImageButton) findViewById(R.id.training_history_activity_menu_btn);
        menuImgBtn.setOnClickListener(menuClickListener);

        // Set fonts
        TextView textView = (TextView) findViewById(R.id.training_history_activity_textview_title);
        textView.setTypeface(regularTypeface);
        textView = (TextView) findViewById(R.id.training_history_activity_textview_noHistory);
        textView.setTypeface(regularTypeface);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ID 1 is handled in onOptionsItemSelected.
        menu.add(0, 1, 1, R.string.training_history_activity_options_menu_clearHistory);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adView != null)
            adView.destroy();

        if (handler != null)
            handler.removeCallbacks(refreshRunnable);

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1: {
                Intent dialogYNIntent = new Intent(getApplicationContext(), DialogYesNo.class);
                dialogYNIntent.putExtra("title", getResources().getString(R.string.training_history_activity_intent_dialogYN_clearHistory_title));
                dialogYNIntent.putExtra("body", getResources().getString(R.string.training_history_activity_intent_dialogYN_clearHistory_body));
                // Request code 1 routes the dialog's answer to the clear step in onActivityResult.
                startActivityForResult(dialogYNIntent, 1);
            }
            break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        if (adView != null)
            adView.pause();

        // Stops the pending refresh so it cannot fire while the screen is in the background.
        if (handler != null)
            handler.removeCallbacks(refreshRunnable);

        // Sets the fade animation used for the screen transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

        super.onPause();
    }


    @Override
    protected void onResume() {
        // A new load runs on every resume, so the list is rebuilt each time the screen returns to
        // the front, e.g. after the edit screen closes.
        new LoadTrainingHistoryTask(this).execute();

        if (adView != null)
            adView.resume();

        if (handler != null)
            handler.postDelayed(refreshRunnable, refreshDelayMs);

        super.onResume();
    }

}
