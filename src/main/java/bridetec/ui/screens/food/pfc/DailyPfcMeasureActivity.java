/*
 * Shows and changes which protein, fat and carbohydrate measure applies to one calendar day. The
 * day comes from the "EXTRA_DATE" extra or defaults to now. onResume and onDismiss each start
 * LoadMeasuresTask, which reads all measure summaries and the day's measure in the background,
 * then replaces measures and calls showMeasure on the main thread. Picking an entry from the
 * select popup writes it to the database, refreshes the home screen widget, saves a command and
 * redraws the values. The other three containers open the add dialog, the calculator screen or the
 * measure list.
 */
package bridetec.ui.screens.food.pfc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.DateTimeUtils;
import app.common2.FontLoader;
import app.database.PfcMeasureTable;
import app.database2.MainDataBaseHelper;
import app.meals.SetPfcMeasureForDateCommand;
import app.ui.listeners.OnDismissListener;
import app.ui.pfc.AddPfcFragment;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import spinner.SpinnerItemData;

import bridetec.ui.Xbb;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.screens.food.pfc.calculate.FoodOneCalculate;
import bridetec.ui.screens.food.pfc.list.PfcListActivity;

public class DailyPfcMeasureActivity extends BaseActivity implements View.OnClickListener, OnDismissListener {

    /**
     * Only year, month and day are read; Calendar.MONTH is zero-based and is passed that way to
     * both the load and save calls, so the two stay consistent.
     */
    private Calendar calendar;
    /**
     * Replaced in place on the main thread by LoadMeasuresTask.onPostExecute; popup item ids are
     * indexes into this list.
     */
    private ArrayList<SpinnerItemData> measures = new ArrayList<>();
    private LinearLayout valuesContainer;
    private TextView protValue;
    private TextView fatValue;
    private TextView carbsValue;
    private TextView kcalValue;
    private TextView waterValue;
    private TextView measureName;
    private TextView measureSelect;
    /**
     * Written in LoadMeasuresTask.doInBackground and again when a popup entry is picked.
     */
    private int selectedMeasureId;
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_pfc_measure);
        setupToolbar("");
        ((CollapsingToolbarLayout)findViewById(R.id.collapsingToolbarLayout)).setTitleEnabled(false);
        calendar = Calendar.getInstance();
        // Without the extra, the current time is used, so the screen shows today.
        calendar.setTimeInMillis(getIntent().getLongExtra("EXTRA_DATE", System.currentTimeMillis()));
        // All views that showMeasure uses are found here, before onResume starts the first load
        // that ends in showMeasure.
        initViews();
        valuesContainer = findViewById(R.id.llMeasureValues);
        protValue = findViewById(R.id.tvProtVal);
        fatValue = findViewById(R.id.tvFatVal);
        carbsValue = findViewById(R.id.tvCarbsVal);
        kcalValue = findViewById(R.id.tvCKalVal);
        waterValue = findViewById(R.id.tvWaterVal);

        TextView selectedDate = findViewById(R.id.tvDate);
        selectedDate.setText(String.format(Locale.getDefault(), getString(R.string.activity_daily_pfc_measure_date), DateTimeUtils.formatDayMonthYear(calendar.getTimeInMillis())));

        // The water row shows only when the water-measure preference is on.
        findViewById(R.id.llWater).setVisibility(!AppPreferences.isWaterMeasure(this) ? View.GONE : View.VISIBLE);
        applyTypefaces();
    }

    private void initViews() {
        measureName = findViewById(R.id.tvDailyMeasureName);
        measureSelect = findViewById(R.id.tvDailyMeasureSelect);

        measureName.setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        measureSelect.setTypeface(FontLoader.getTypeface(this, "Roboto-Light.ttf"));

        ((TextView)findViewById(R.id.tvMeasureAdd)).setTypeface(FontLoader.getTypeface(this, "Roboto-Light.ttf"));
        ((TextView)findViewById(R.id.tvMeasureCalculate)).setTypeface(FontLoader.getTypeface(this, "Roboto-Light.ttf"));
        ((TextView)findViewById(R.id.tvMeasuresList)).setTypeface(FontLoader.getTypeface(this, "Roboto-Light.ttf"));

        findViewById(R.id.llContainerCreateMeasure).setOnClickListener(this);
        findViewById(R.id.llContainerCalculateMeasure).setOnClickListener(this);
        findViewById(R.id.llContainerSelectMeasure).setOnClickListener(this);
        findViewById(R.id.llContainerMeasuresList).setOnClickListener(this);
    }

    /**
     * Values and the date get Roboto-Medium, the gram unit labels Roboto-Regular, and the nutrient
     * names Roboto-Light.
     */
    private void applyTypefaces() {
        int[] boldLabels = {
                R.id.tvProtVal,
                R.id.tvFatVal,
                R.id.tvCarbsVal,
                R.id.tvCKalVal,
                R.id.tvWaterVal,
                R.id.tvDate};
        for (int id : boldLabels) {
            ((TextView) findViewById(id)).setTypeface(FontLoader.getTypeface(this, "Roboto-Medium.ttf"));
        }

        int[] mediumLabels = {
                R.id.tvProtValGr,
                R.id.tvFatValGr,
                R.id.tvCarbsValGr,
                R.id.tvWaterValGr};
        for (int id : mediumLabels) {
            ((TextView) findViewById(id)).setTypeface(FontLoader.getTypeface(this, "Roboto-Regular.ttf"));
        }

        int[] lightLabels = {
                R.id.tvProt,
                R.id.tvFat,
                R.id.tvCarbs,
                R.id.tvCKal,
                R.id.tvWater};
        for (int id : lightLabels) {
            ((TextView) findViewById(id)).setTypeface(FontLoader.getTypeface(this, "Roboto-Light.ttf"));
        }
    }

    /**
     * A measureId of -1 marks the not-defined entry: the name and values are hidden and the select
     * text shows at full opacity. Any other id shows the name and values and dims the text to a
     * quarter opacity.
     */
    private void showMeasure(int position) {
        selectedPosition = position;

        if (measures.get(position).measureId == -1) {
            measureName.setVisibility(View.GONE);
            measureSelect.setAlpha(1.0F);
            measureSelect.setText(R.string.foodScreen_dailyPfc_select);
            valuesContainer.setVisibility(View.GONE);
        } else {
            measureName.setVisibility(View.VISIBLE);
            measureSelect.setAlpha(0.25F);
            measureSelect.setText(R.string.foodScreen_dailyPfc_change);
            measureName.setText(measures.get(position).name);

            // The casts truncate, e.g. 12.9 g of protein shows as 12; water is printed without a
            // cast.
            protValue.setText(String.valueOf((int) measures.get(position).protein));
            fatValue.setText(String.valueOf((int) measures.get(position).fat));
            carbsValue.setText(String.valueOf((int) measures.get(position).carbs));
            kcalValue.setText(String.valueOf((int) measures.get(position).kCal));
            waterValue.setText(String.valueOf(measures.get(position).water));
            valuesContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llContainerCreateMeasure: {
                // This activity is passed in as the dismiss listener, and its onDismiss reloads
                // the list so a newly added measure appears.
                AddPfcFragment addPfcFragment = AddPfcFragment.newInstance(this);
                getSupportFragmentManager().beginTransaction().add(addPfcFragment, "AddPfcMeasure").commit();
                break;
            }
            case R.id.llContainerCalculateMeasure: {
                Intent intent = new Intent(this, FoodOneCalculate.class);
                startActivity(intent);
                break;
            }
            case R.id.llContainerMeasuresList: {
                Intent intent = new Intent(this, PfcListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.llContainerSelectMeasure: {
                // Until the first load finishes, the list is empty and the tap does nothing.
                if (measures.size() == 0) return;
                PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
                Menu menu = popupMenu.getMenu();

                for (int i = 0; i < measures.size(); i++) {
                    // Each item id is the list index, which the click handler uses to find the
                    // measure.
                    menu.add(Menu.NONE, i, Menu.NONE, measures.get(i).name);
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        int position = item.getItemId();
                        // The list can be reloaded while the popup is open, so an id at or beyond
                        // its current size is refused with false.
                        if (measures.size() == 0 || measures.size() <= position) return false;

                        MainDataBaseHelper dbHelper = Xbb.getInstance().getDataComponent();
                        // Runs on the main thread; the food items it returns are needed by the
                        // command built below, so this call must come first.
                        ArrayList dailyFoodItems = dbHelper.setPfcMeasureForDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), measures.get(position).measureId);
                        WaterAndKalWidget.updateWidgetManually(DailyPfcMeasureActivity.this);
                        selectedMeasureId = measures.get(position).measureId;
                        // The command gets the measure's uid from PfcMeasureTable, its id, the
                        // food items just returned and the date, then saveAsync is called on it.
                        SetPfcMeasureForDateCommand command = new SetPfcMeasureForDateCommand(new PfcMeasureTable().getPfcUid(selectedMeasureId), selectedMeasureId, dailyFoodItems, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        command.saveAsync();
                        showMeasure(position);
                        return true;
                    }
                });

                popupMenu.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up any measures changed while this screen was hidden.
        new LoadMeasuresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDismiss() {
        new LoadMeasuresTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The database is read in doInBackground, and the activity's list and views are touched only
     * in onPostExecute on the main thread. Until that hand-over, the task's own measures list
     * shadows the activity's.
     */
    private class LoadMeasuresTask extends AsyncTask<Void, Void, Void> {
        String[] names;
        int selected = 0;
        ArrayList<SpinnerItemData> measures = new ArrayList<>();

        protected Void doInBackground(Void... params) {
            MainDataBaseHelper db2Adapter = Xbb.getInstance().getDataComponent();
            db2Adapter.openDatabase();
            measures.addAll(db2Adapter.getPfcMeasureSummaries());
            // A day with no measure yields -1, and then the saved default measure id is used
            // instead, which may itself be -1.
            selectedMeasureId = db2Adapter.getPfcMeasureId(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            db2Adapter.close();

            if (selectedMeasureId == -1) {
                SharedPreferences p = getSharedPreferences("preferences", MODE_PRIVATE);
                selectedMeasureId = p.getInt("defaultPFCMeasureID", -1);
            }

            names = new String[measures.size()];
            for (int i = 0; i < measures.size(); i++) {
                // Entries with id -1 get the not-defined text as their name, so the popup has a
                // label for them.
                if (measures.get(i).measureId != -1)
                    names[i] = measures.get(i).name;
                else {
                    measures.get(i).name = getString(R.string.global_notDefined);
                    names[i] = getString(R.string.global_notDefined);
                }

                // When no entry matches, selected stays 0; when several match, the last one wins.
                // For example, ids -1, 3, 7 with a selected id of 7 give index 2.
                if (measures.get(i).measureId == selectedMeasureId) selected = i;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing and refilling keeps the same list object that the popup handler reads.
            DailyPfcMeasureActivity.this.measures.clear();
            DailyPfcMeasureActivity.this.measures.addAll(measures);
            showMeasure(selected);
        }
    }

}
