/*
 * Summary screen for a finished training. It loads the training's exercises and duration, counts
 * only the exercises and approaches that were actually done, and shows totals, a pie chart of
 * weight per exercise and a result list. onCreate binds views and fonts, picks a random message
 * from a string array, configures the chart and adapter, then starts LoadResultTask. That task
 * queries the data component in the background. On the main thread it refills the shared
 * trainingItems list before showSummary builds the weight data from it. Tapping a slice fills a
 * highlight box. The done button and back both go through handleBack.
 */
package bridetec.ui.screens.starttraining;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.chart.PieValueFormatter;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.training.TrainingResultSummary;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.appbar.AppBarLayout;
import com.bridetec.lite.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import bridetec.ui.HomeActivity;
import bridetec.ui.Xbb;

public class ActivityTrainingResult extends BaseActivity implements OnChartValueSelectedListener {

    /**
     * Training number read from the intent; the background queries use it to load this training's
     * exercises and time.
     */
    private int completedTrainingNumber;

    private TrainingResultsAdapter adapter;
    /**
     * Shared with the adapter. applyResults refills it, and showSummary then reads it to build the
     * chart data.
     */
    private ArrayList<TrainingResultSummary> trainingItems = new ArrayList<>();

    AppBarLayout appBar;
    TextView exercisesLabel;
    TextView exercisesValue, approachesLabel, approachesValue;
    TextView totalWeightLabel;
    TextView timeLabel;
    TextView totalWeightValue;
    TextView timeValue;
    RelativeLayout chartContainer;
    PieChart pieChart;
    PieDataSet pieDataSet;

    private LinearLayout highlightLayout;
    private TextView highlightName;
    private TextView highlightValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_training_resultactivity_new);
        applyWindowInsets(R.id.appbar, R.id.clRoot);

        // Falls back to completed training 1 when the "number" extra is missing.
        completedTrainingNumber = getIntent().getIntExtra("number", 1);

        appBar = findViewById(R.id.appbar);
        exercisesLabel = findViewById(R.id.tvExercises);
        exercisesValue = findViewById(R.id.tvExercisesValue);
        approachesLabel = findViewById(R.id.tvApproaches);
        approachesValue = findViewById(R.id.tvApproachesValue);
        totalWeightLabel = findViewById(R.id.tvTotalWeight);
        totalWeightValue = findViewById(R.id.tvTotalWeightValue);
        timeLabel = findViewById(R.id.tvTime);
        timeValue = findViewById(R.id.tvTimeValue);
        chartContainer = findViewById(R.id.rlChartMainContainer);

        highlightLayout = findViewById(R.id.llHighlight);
        highlightName = findViewById(R.id.tvHighlightName);
        highlightValue = findViewById(R.id.tvHighlightValue);

        highlightName.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        highlightValue.setTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));

        exercisesLabel.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        approachesLabel.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        totalWeightLabel.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        timeLabel.setTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));

        exercisesValue.setTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));
        approachesValue.setTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));
        totalWeightValue.setTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));
        timeValue.setTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));

        TextView tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setTypeface(FontLoader.load(this, "Roboto-Regular.ttf"));
        Random generator = new Random();
        String[] messages = getResources().getStringArray(R.array.activity_training_result_messages);
        // nextInt gives an index from 0 to length - 1; an empty message array would make it throw
        // IllegalArgumentException.
        int randomMessageId = generator.nextInt(messages.length);

        tvMessage.setText(messages[randomMessageId]);
        findViewById(R.id.start_training_resultactivity_button_done).setOnClickListener(doneClickListener);

        setupChart();

        // The adapter gets the "prefStartTrainingCalculateMeasureDeviaration" preference, which is
        // false when unset.
        adapter = new TrainingResultsAdapter(this, trainingItems, AppPreferences.getBooleanWithDefault(this, "prefStartTrainingCalculateMeasureDeviaration", false));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs on the thread-pool executor so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new LoadResultTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sets the chart's look and behaviour once; data is supplied later by showPieChart.
     */
    private void setupChart() {
        pieChart = findViewById(R.id.chart);
        pieChart.setUsePercentValues(false);
        pieChart.setDescription(null);

        // A coefficient close to 1, such as 0.95, makes the chart slow down gradually after a
        // fling.
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setCenterTextTypeface(FontLoader.load(ActivityTrainingResult.this, "Roboto-Regular.ttf"));
        pieChart.setCenterTextSize(14);
        pieChart.setCenterTextColor(resolveColor(R.color.global_text_color_grey));

        pieChart.setDrawHoleEnabled(true);

        pieChart.setHoleColor(resolveColor(R.color.orange_400));
        pieChart.setTransparentCircleColor(resolveColor(R.color.orange_200));
        pieChart.setTransparentCircleAlpha(110);

        // The hole covers 40% of the radius and the translucent ring reaches 45%, leaving a
        // visible band 5% wide.
        pieChart.setHoleRadius(40f);
        pieChart.setTransparentCircleRadius(45f);

        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);

        pieChart.setRotationEnabled(true);

        // Plays a 1400 ms Y animation and a 2000 ms spin from 0 to 90 degrees when the chart is
        // set up.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        pieChart.spin(2000, 0, 90f, Easing.EasingOption.EaseInOutQuad);

        pieChart.setEntryLabelColor(resolveColor(R.color.global_text_color_grey));
        pieChart.setEntryLabelTypeface(FontLoader.load(this, "Roboto-Medium.ttf"));
        pieChart.setEntryLabelTextSize(10);

        pieChart.setHighlightPerTapEnabled(true);

        // Slice taps are reported to onValueSelected and onNothingSelected, which drive the
        // highlight box.
        pieChart.setOnChartValueSelectedListener(this);

        // Without a legend, slices are identified only by their entry labels and the highlight
        // box.
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Hides the chart when data is empty. When limiting is on (the default), entries below 1 are
     * dropped, so {A=0.5, B=20} yields a single slice, B.
     */
    private void showPieChart(Map<String, Float> data, String valueFormat) {
        if (data.size() > 0) {

            pieChart.setVisibility(View.VISIBLE);

            ArrayList<Integer> colors = new ArrayList<>();
            // With a one-entry colour list every slice is white; the slice spacing is what
            // separates them.
            colors.add(Color.WHITE);

            boolean isLimited = AppPreferences.getBooleanWithDefault(this, "pieChartDataLimiting", true);

            ArrayList<PieEntry> yValues = new ArrayList<>();
            for (String key : data.keySet()) {
                if (data.get(key) >= 1 || !isLimited) {
                    yValues.add(new PieEntry(data.get(key), key));
                }
            }

            pieDataSet = new PieDataSet(yValues, "");
            pieDataSet.setSliceSpace(3f);
            pieDataSet.setSelectionShift(5f);
            pieDataSet.setValueLineColor(resolveColor(R.color.global_text_color_grey));
            pieDataSet.setValueTextColor(resolveColor(R.color.global_text_color_grey));

            pieDataSet.setColors(colors);

            PieData pieData = new PieData(pieDataSet);
            pieData.setValueFormatter(new PieValueFormatter(valueFormat));
            pieData.setValueTextSize(10f);
            pieData.setValueTextColor(resolveColor(R.color.global_text_color_grey));
            pieData.setValueTypeface(FontLoader.load(this, "Roboto-Bold.ttf"));

            pieChart.setData(pieData);
            // Clears any earlier slice selection before the chart is redrawn with the new data.
            pieChart.highlightValues(null);

            pieChart.invalidate();
        } else {
            pieChart.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected() {
        // INVISIBLE keeps the box's layout space, so the views around it do not shift when it
        // hides.
        highlightLayout.setVisibility(View.INVISIBLE);
    }

    private class LoadResultTask extends AsyncTask<Void, Void, Void>{

        /**
         * Hold the background results until applyResults copies them to the UI on the main thread.
         */
        private ArrayList<TrainingResultSummary> exercises = new ArrayList<>();
        private int exerciseCount = 0;
        private int approachCount = 0;
        private long trainingTime = 0;

        /**
         * Runs on the main thread after trainingItems has been refilled, because the pie data is
         * built from that list.
         */
        private void showSummary(int totalExercises, int totalApproaches, long totalTime) {

            exercisesValue.setText(String.valueOf(totalExercises));
            approachesValue.setText(String.valueOf(totalApproaches));

            int hours = AppUtils.getHours(totalTime);
            String hoursString = AppUtils.formatHours(totalTime);
            String minutesString = AppUtils.formatMinutes(totalTime);

            String timeString;

            // With at least one hour the hours-and-minutes format is used; otherwise the
            // minutes-only format is used.
            if (hours > 0){
                String format = getString(R.string.activity_training_result_trainingTime_HM);
                timeString = String.format(format, hoursString, minutesString);
            } else {
                String format = getString(R.string.activity_training_result_trainingTime_M);
                timeString = String.format(format, minutesString);
            }

            timeValue.setText(timeString);

            Map<String, Float> pieChartData = new HashMap<>();
            for (TrainingResultSummary summary : trainingItems){
                // Each summary writes into the one shared map, keyed by the label used for its
                // slice.
                summary.collectWeightByExercise(pieChartData, getResources());
            }

            // The total covers every map value, including entries below 1 that showPieChart may
            // later leave out of the chart.
            float totalWeight = 0;
            for (String key : pieChartData.keySet()){
                totalWeight += pieChartData.get(key);
            }

            if (pieChartData.size() > 0){
                // Groups digits in threes with a space separator: 12345.7 is cast to 12345 and
                // shown as "12 345".
                DecimalFormat decimalFormat = new DecimalFormat();
                decimalFormat.setGroupingUsed(true);
                decimalFormat.setGroupingSize(3);

                DecimalFormatSymbols customSymbol = new DecimalFormatSymbols();
                customSymbol.setDecimalSeparator('.');
                customSymbol.setGroupingSeparator(' ');
                decimalFormat.setDecimalFormatSymbols(customSymbol);

                String weightString = decimalFormat.format((int)totalWeight);
                String weightStringFormatted = String.format(getString(R.string.activity_training_result_trainingWight), weightString);

                totalWeightValue.setText(weightStringFormatted);

                showPieChart(pieChartData, getString(R.string.activity_training_result_pieChart_valueFormatter));
                findViewById(R.id.llTotalWeight).setVisibility(View.VISIBLE);
                chartContainer.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the total-weight row's space, while the chart and its container
                // are removed from the layout with GONE.
                findViewById(R.id.llTotalWeight).setVisibility(View.INVISIBLE);
                pieChart.setVisibility(View.GONE);
                chartContainer.setVisibility(View.GONE);
            }
        }

        // Реализация параллельного потока
        @Override
        protected Void doInBackground(Void... params) {
            // Cleared first so the list holds only this training's exercises.
            exercises.clear();
            exercises.addAll(Xbb.getInstance().getDataComponent().getTrainingExercises(completedTrainingNumber));
            trainingTime = Xbb.getInstance().getDataComponent().getLastTrainingTime(completedTrainingNumber);
            exerciseCount = 0;
            // Only exercises with at least one done approach are counted: approaches of 3, 0 and 2
            // give 2 exercises and 5 approaches.
            for (int i = 0; i < exercises.size(); i++) {
                int approachCountOfExercise = exercises.get(i).countDoneApproaches();
                if (approachCountOfExercise > 0){
                    approachCount += approachCountOfExercise;
                    exerciseCount++;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            applyResults(aVoid);
        }

        /**
         * Copies the results, notifies the adapter and then builds the summary, in that order,
         * because showSummary reads trainingItems.
         */
        protected void applyResults(Void aVoid) {
            trainingItems.clear();
            trainingItems.addAll(exercises);

            adapter.notifyDataSetChanged();

            showSummary(exerciseCount, approachCount, trainingTime);
        }
    }


    private View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the done button is handled; clicks from any other view are ignored.
            switch (v.getId()) {
                case R.id.start_training_resultactivity_button_done:
                    handleBack();
                    break;
            }
        }
    };

    private void handleBack() {
        // When extraMainAction is true the screen returns to HomeActivity; otherwise it just
        // finishes.
        boolean extraMainAction = getIntent().getBooleanExtra("extraMainAction", false);

        if (extraMainAction) {
            openHome();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through handleBack so it behaves like the done button.
        handleBack();
    }

    private void openHome() {
        final Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        // If HomeActivity is already in the task, CLEAR_TOP finishes the activities above it,
        // including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade animations to the transition when leaving this screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        // Without an entry there is nothing to show, so the highlight box is left as it is.
        if (e == null) {
            return;
        }
        PieEntry entry = (PieEntry) e;

        highlightName.setText(entry.getLabel());
        // The slice value is cut to an int before formatting, so 152.8 is shown as 152.
        highlightValue.setText(getString(R.string.activity_training_result_pieChart_valueFormatter, String.valueOf((int)entry.getY())));

        highlightLayout.setVisibility(View.VISIBLE);
    }
}
