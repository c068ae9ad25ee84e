/*
 * Lets the user browse past months of food entries, the current month excluded, one month at a
 * time, and pick a day to send back to the caller. LoadHistoryTask fetches the month list when
 * needsReload is set, then the days of the month at monthIndex, and builds a MealsCalendarAdapter
 * that onPostExecute installs. The navigation buttons move monthIndex, with 0 at the end reached
 * by the next button, and are refused while loading is true. Deletes from the adapter or from a
 * returned activity result set needsReload and start a new load; a tapped day goes back through
 * setResult.
 */
package bridetec.ui.screens.food.mealsCalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.base.BaseActivity;
import app.common.DayEntry;
import app.common.Interval;
import app.common2.AppUtils;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.Xbb;

public class FoodOneHistory extends BaseActivity implements MealsCalendarAdapter.ActionListener {
    /**
     * Intervals from getMonthsExcludingMonth; null until the first load has run.
     */
    ArrayList months;
    /**
     * DayEntry rows of the month being shown, replaced on each load.
     */
    private ArrayList days;
    /**
     * Set only when the months are refetched; deleteFoodOutsideMonth reads it, so a load must have
     * run first.
     */
    private Time calendarTime;
    private Typeface boldFont;
    private Typeface regularFont;
    private ListView listView;
    /**
     * Starts true so taps that arrive before the first load finishes are refused.
     */
    private boolean loading = true;
    /**
     * Makes the next load refetch the month list; starts true so the first load does.
     */
    private boolean needsReload = true;
    private int monthIndex = 0;
    private final int requestOne = 1;
    private final int requestTwo = 2;
    private final int requestThree = 3;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The caller receives the tapped day's year, month, month day and week day as extras.
            Intent in = new Intent();
            in.putExtra("year", ((DayEntry) days.get(position)).year);
            in.putExtra("month", ((DayEntry) days.get(position)).month);
            in.putExtra("monthDay", ((DayEntry) days.get(position)).monthDay);
            in.putExtra("weekDay", ((DayEntry) days.get(position)).weekDay);
            setResult(Activity.RESULT_OK, in);
            finish();
        }
    };

    void applyFonts() {
        // Each call multiplies the current pixel size again, so it is run once, from onCreate.
        float fontScale = AppUtils.getFontScale(getApplicationContext());
        TextView bytView = (TextView) findViewById(R.id.activity_foodoneactivity_history_monthName);

        bytView.setTypeface(regularFont);
        bytView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (bytView.getTextSize() * fontScale));

        bytView = (TextView) findViewById(R.id.activity_foodoneactivity_history_textView_noHistoryData);

        bytView.setTypeface(regularFont);
        bytView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (bytView.getTextSize() * fontScale));
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // While a load runs, taps only show a wait message, so monthIndex cannot move under a
            // running task.
            if (!loading) {
                switch (v.getId()) {
                    case R.id.activity_foodoneactivity_history_next_month:
                        // Next moves toward index 0 and stops there.
                        if (monthIndex - 1 >= 0) {
                            monthIndex--;
                            new LoadHistoryTask().execute(2);
                        }
                        break;
                    case R.id.activity_foodoneactivity_history_previous_month:
                        // Previous moves toward the end of months; at the last index it shows a
                        // no-data message instead.
                        if (monthIndex + 1 <= months.size() - 1) {
                            monthIndex++;
                            new LoadHistoryTask().execute(1);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.activity_foodoneactivity_history_toast_noData, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                // Button states are refreshed now and again when the load finishes.
                updateNavigationButtons();
            } else {
                Toast.makeText(getApplicationContext(), R.string.global_please_wait, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void updateNavigationButtons() {
        if (monthIndex == 0) {
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setImageResource(R.drawable.graphic_global_ico_next_item);
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setColorFilter(getResources().getColor(R.color.primary_inactive_color));
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setClickable(false);
        } else {
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setImageResource(R.drawable.graphic_global_ico_next_item);
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setColorFilter(getResources().getColor(R.color.primary_icon_tint));
            ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_next_month)).setClickable(true);
        }

        // months is null before the first load, so the previous button keeps its layout state
        // until then.
        if (months != null) {
            // With an empty list, size - 1 is -1 and never equals monthIndex 0, so the following
            // branch is what disables the button.
            if (monthIndex == months.size() - 1) {
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item);
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setColorFilter(getResources().getColor(R.color.primary_inactive_color));
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(false);
            } else if (months.size() == 0) {
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item);
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setColorFilter(getResources().getColor(R.color.primary_inactive_color));
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(false);
            } else {
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setImageResource(R.drawable.graphic_global_ico_prev_item);
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setColorFilter(getResources().getColor(R.color.primary_icon_tint));
                ((ImageButton) findViewById(R.id.activity_foodoneactivity_history_previous_month)).setClickable(true);
            }
        }
    }

    @Override
    public void onDelete(int position) {
        // The day's stored food is deleted before the list in memory is changed.
        Xbb.getInstance().getDataComponent().deleteFoodForDate(((DayEntry) days.get(position)).year, ((DayEntry) days.get(position)).month, ((DayEntry) days.get(position)).monthDay);
        // Deleting the only day of a month refetches the month list and steps the index toward 0,
        // e.g. index 2 becomes 1; with more days, only that row is removed and the list redrawn.
        if (days.size() == 1) {
            needsReload = true;
            if (monthIndex - 1 >= 0) {
                monthIndex--;
            }
            new LoadHistoryTask().execute(1);
        } else if (days.size() > 1) {
            days.remove(position);
            ((MealsCalendarAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onCopyForDay(int position) {
    }

    @Override
    public void onCopyForPeriod(int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or one without result set to true, deletes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data.getBooleanExtra("result", false)) {
                        // Deletes the whole month at monthIndex, then returns to index 0 and
                        // refetches the months.
                        Xbb.getInstance().getDataComponent()
                                .deleteFoodForMonth(((Interval) months.get(monthIndex)).start, ((Interval) months.get(monthIndex)).end);
                        needsReload = true;
                        monthIndex = 0;

                        new LoadHistoryTask().execute(1);
                    }
                    break;
                case 2:
                    if (data.getBooleanExtra("result", false)) {
                        // calendarTime comes from the last load that refetched the months.
                        Xbb.getInstance().getDataComponent().deleteFoodOutsideMonth(calendarTime);
                        needsReload = true;
                        if (monthIndex - 1 >= 0) {
                            monthIndex--;
                        }
                        new LoadHistoryTask().execute(1);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foodoneactivity_history);

        setupToolbar(getString(R.string.activity_foodoneactivity_history_title));

        regularFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldFont = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        SharedPreferences sharedPreferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The launch counter reads -1 when absent, so the first launch stores 0; commit writes it
        // synchronously.
        int cnt = sharedPreferences.getInt("startsActivitiesCounter[FoodOneHistory]", -1);
        cnt = cnt + 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("startsActivitiesCounter[FoodOneHistory]", cnt);
        editor.commit();

        listView = ((ListView) findViewById(R.id.activity_foodoneactivity_history_listview));
        listView.setOnItemClickListener(itemClickListener);

        findViewById(R.id.activity_foodoneactivity_history_previous_month).setOnClickListener(buttonClickListener);
        findViewById(R.id.activity_foodoneactivity_history_next_month).setOnClickListener(buttonClickListener);

        // months is still null here, so only the next button changes, to its disabled state at
        // index 0.
        updateNavigationButtons();
        applyFonts();
    }

    @Override
    protected void onPause() {
        // Sets a fade for the transition as the activity leaves.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    @Override
    public void onStart() {
        // Every start reloads the current month; the cached months are reused unless needsReload
        // was set.
        new LoadHistoryTask().execute(1);
        super.onStart();
    }

    class LoadHistoryTask extends AsyncTask<Integer, Integer, MealsCalendarAdapter> {
        protected MealsCalendarAdapter doInBackground(Integer... param) {
            // Runs off the main thread and writes calendarTime, months and days, which the UI
            // thread reads once onPostExecute runs.
            if (needsReload) {
                calendarTime = new Time();
                calendarTime.setToNow();

                months = Xbb.getInstance().getDataComponent().getMonthsExcludingMonth(calendarTime.year, calendarTime.month);
                needsReload = false;
            }
            // days starts empty, so with no months the adapter gets an empty list; either task
            // argument fetches the month at monthIndex.
            days = new ArrayList();
            switch (param[0]) {
                case 1:
                    if (months.size() != 0) {
                        days = Xbb.getInstance().getDataComponent().getFoodForMonth(((Interval) months.get(monthIndex)).start, ((Interval) months.get(monthIndex)).end);
                    }
                    break;
                case 2:
                    if (months.size() != 0) {
                        days = Xbb.getInstance().getDataComponent().getFoodForMonth(((Interval) months.get(monthIndex)).start, ((Interval) months.get(monthIndex)).end);
                    }
                    break;
            }

            // The activity is passed as the adapter's action listener, so onDelete and the copy
            // callbacks land here.
            return new MealsCalendarAdapter(FoodOneHistory.this, days, regularFont, boldFont, FoodOneHistory.this);
        }

        protected void onPostExecute(MealsCalendarAdapter adapter) {
            // Clearing loading lets the navigation buttons act again.
            loading = false;
            listView.setAdapter(adapter);
            updateNavigationButtons();
            // An empty adapter puts the no-data text in place of the month name and hides the
            // list.
            if (adapter.getCount() != 0) {
                TextView monthName = ((TextView) findViewById(R.id.activity_foodoneactivity_history_monthName));
                // The label uses the same Interval as getFoodForMonth: end indexes
                // R.array.monthNames and must be a valid index into it, and start follows after a
                // comma.
                monthName.setText(getResources().getStringArray(R.array.monthNames)[((Interval) months.get(monthIndex)).end] + ", " + ((Interval) months.get(monthIndex)).start);

                ((LinearLayout) findViewById(R.id.activity_foodoneactivity_history_progressbar_linearLayout)).setVisibility(LinearLayout.GONE);
                ((ListView) listView).setVisibility(ListView.VISIBLE);
            } else {
                ((TextView) findViewById(R.id.activity_foodoneactivity_history_monthName)).setText(R.string.activity_foodoneactivity_history_textview_noHistoryData);
                ((TextView) findViewById(R.id.activity_foodoneactivity_history_textView_noHistoryData)).setVisibility(TextView.VISIBLE);
                ((LinearLayout) findViewById(R.id.activity_foodoneactivity_history_progressbar_linearLayout)).setVisibility(LinearLayout.GONE);
                ((ListView) listView).setVisibility(ListView.GONE);
            }
            super.onPostExecute(adapter);
        }

        protected void onPreExecute() {
            // Blanks the label and swaps the list for the progress bar until onPostExecute runs.
            loading = true;
            ((TextView) findViewById(R.id.activity_foodoneactivity_history_monthName)).setText("");
            ((LinearLayout) findViewById(R.id.activity_foodoneactivity_history_progressbar_linearLayout)).setVisibility(LinearLayout.VISIBLE);
            ((ListView) listView).setVisibility(ListView.GONE);
            super.onPreExecute();
        }
    }
}
