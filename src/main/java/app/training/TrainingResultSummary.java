/*
 * Collects a day's training results as a tree of exercises, their approaches, and each approach's
 * set values, and then either renders the tree into views or sums the lifted weight. addSetResult
 * takes one flat row per set value and finds or creates the exercise by id and the approach by
 * number, so first-seen order is kept at both levels. renderExercises inflates one card per
 * exercise, with headers taken from the first approach, one row per approach, and weight cells
 * with deltas against previous values. collectWeightByExercise runs the same weight-times-repeats
 * sum without building views, and countDoneApproaches counts completed approaches.
 */
package app.training;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.FontLoader;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class TrainingResultSummary
{
    private int dayId;
    /**
     * A raw list of Exercise objects, kept in the order in which addSetResult first saw each
     * exercise id.
     */
    private ArrayList exercises;

    public class Exercise
    {
        public class Approach
        {
            /**
             * One measured value within an approach. kind decides whether the value is rendered as
             * a duration or as a number, and -1 in value or previousValue marks that value as
             * missing.
             */
            public class SetValue
            {
                private int kind;
                private String measureName;
                private int sortIndex;
                private String unit;
                private String comment;
                private double value;
                private double previousValue;

                public SetValue(int kind, String measureName, int sortIndex, String unit, String comment, double value, double previousValue)
                {
                    this.kind = kind;
                    this.measureName = measureName;
                    this.sortIndex = sortIndex;
                    this.unit = unit;
                    this.comment = comment;
                    this.value = value;
                    this.previousValue = previousValue;
                }
            }

            private int number;
            private boolean completed;
            private ArrayList sets;

            public Approach(int number, boolean completed)
            {
                this.number = number;
                this.completed = completed;
                this.sets = new ArrayList();
            }

            public void addSet(int kind, String measureName, int sortIndex, String unit, String comment, double value, double previousValue)
            {
                SetValue s = new SetValue(kind, measureName, sortIndex, unit, comment, value, previousValue);
                this.sets.add(s);
            }
        }

        private int exerciseId;
        private int position;
        private String name;
        /**
         * Approach objects, kept in the order in which their numbers first appeared.
         */
        private ArrayList approaches; // Approach

        public Exercise(int exerciseId, int position, String name)
        {
            this.exerciseId = exerciseId;
            this.position = position;
            this.name = name;
            this.approaches = new ArrayList();
        }

        /**
         * Appends the set to the approach with this number, or creates that approach when none
         * exists. completed is used only on creation, so a later row for the same approach with a
         * different flag does not change it.
         */
        public void addApproach(int number, boolean completed, int kind, String measureName, int sortIndex, String unit, String comment, double value, double previousValue)
        {
            boolean approachFound = false;

            for(int i = 0; i < this.approaches.size() && !approachFound; i++)
            {
                if(((Approach)this.approaches.get(i)).number == number)
                {
                    ((Approach)this.approaches.get(i)).addSet(kind, measureName, sortIndex, unit, comment, value, previousValue);
                    approachFound = true;
                }
            }

            if(!approachFound)
            {
                Approach a = new Approach(number, completed);
                a.addSet(kind, measureName, sortIndex, unit, comment, value, previousValue);
                this.approaches.add(a);
            }
        }

        public int getExerciseId()
        {
            return this.exerciseId;
        }
    }

    public TrainingResultSummary(int dayId)
    {
        this.dayId = dayId;
        this.exercises = new ArrayList(); // Exercise
    }

    /**
     * Routes one row to the exercise with this id and creates that exercise when it is missing.
     * position and name are taken only from the first row of an exercise, and the approach lookup
     * then happens inside that exercise.
     */
    public void addSetResult(int exerciseId, int position, String name, int approach, boolean approachCompleted, int kind, String measureName, int setSortIndex, String unit, String comment, double value, double previousValue)
    {
        boolean exerciseFound = false;

        for(int i = 0; i < this.exercises.size() && !exerciseFound; i++)
        {
            if(((Exercise)this.exercises.get(i)).getExerciseId() == exerciseId)
            {
                ((Exercise)this.exercises.get(i)).addApproach(approach, approachCompleted, kind, measureName, setSortIndex, unit, comment, value, previousValue);
                exerciseFound = true;
            }
        }

        if(!exerciseFound)
        {
            Exercise e = new Exercise(exerciseId, position, name);
            e.addApproach(approach, approachCompleted, kind, measureName, setSortIndex, unit, comment, value, previousValue);
            this.exercises.add(e);
        }
    }

    /**
     * Counts completed approaches across all exercises, so exercises with 3 and 2 approaches, of
     * which 4 are done, return 4.
     */
    public int countDoneApproaches()
    {
        int doneCount = 0;

        for(Object exercise : this.exercises)
        {
            ArrayList approaches = ((Exercise)exercise).approaches;

            for(Object approach : approaches)
            {
                if(((Exercise.Approach)approach).completed)
                {
                    doneCount++;
                }
            }
        }

        return doneCount;
    }

    public int getDayId()
    {
        return this.dayId;
    }

    /**
     * Adds one entry to the given map only when the day's total lifted weight is positive. The key
     * joins every exercise name, each followed by a space, and the value is the total as a float.
     * A measure is recognised by whether its lowercased name contains the localised repeats or
     * weight substring.
     */
    public void collectWeightByExercise(Map exercises, Resources res)
    {
        long millisStart = System.currentTimeMillis();

        String exerciseName = "";
        double totalTrainingWeight = 0.0f;

        for(Object e : this.exercises)
        {
            // Each name is followed by a space, so "Squat" and "Press" give the key "Squat Press "
            // with a trailing space.
            exerciseName = exerciseName + ((Exercise)e).name + " ";

            for(Object a : ((Exercise)e).approaches)
            {
                float totalWeight = 0;
                int repeats = 0;

                for(Object o : ((Exercise.Approach)a).sets)
                {
                    // The repeats test runs first, so a measure name that contains both substrings
                    // is treated as repeats.
                    if(((Exercise.Approach.SetValue)o).measureName.toLowerCase().contains(res.getString(R.string.training_result_repeats_substring)))
                    {
                        // A missing value (-1) gives 0 repeats, and when an approach has several
                        // repeats sets the last one wins.
                        if(((Exercise.Approach.SetValue)o).value != -1.0)
                        {
                            repeats = (int)((Exercise.Approach.SetValue)o).value;
                        }
                        else
                        {
                            repeats = 0;
                        }

                        if(((Exercise.Approach.SetValue)o).previousValue != -1.0)
                        {
                        }
                    }
                    else if(((Exercise.Approach.SetValue)o).measureName.toLowerCase().contains(res.getString(R.string.training_result_weight_substring)))
                    {
                        // The int cast truncates toward zero, so every value from -1 down to just
                        // above -2 is skipped as missing.
                        if((int)((Exercise.Approach.SetValue)o).value != -1)
                        {
                            totalWeight += ((Exercise.Approach.SetValue)o).value;
                        }

                        if(((Exercise.Approach.SetValue)o).previousValue != -1.0)
                        {
                        }
                    }
                }

                // Weight sets are summed over the approach and the sum is multiplied by its
                // repeats, so weight 50 with 8 repeats adds 400. An approach with no repeats set
                // adds 0.
                totalTrainingWeight += (totalWeight * repeats);
            } // Approach cycle
        } // Exercise cycle

        // Only a positive total goes into the map, so a day with no weight sets leaves the map
        // unchanged.
        if(totalTrainingWeight > 0.0f)
        {
            exercises.put(exerciseName, (float)totalTrainingWeight);
        }

        AppLog.trace("View make time: " + (System.currentTimeMillis() - millisStart) + "ms");
    }

    /**
     * Appends one inflated card per exercise to root. Each card gets a name header, a header
     * column in llMeasureContainer, and one row per approach in llApproachContainer. The header
     * column is built while the first approach is processed, so headers follow the first
     * approach's set order. The approach, timer and stopwatch titles come from the arguments, and
     * showPreviousValues turns on the delta labels.
     */
    public void renderExercises(LinearLayout root, String approachTitle, String timerTitle, String stopwatchTitle, String secondsTitle, boolean showPreviousValues)
    {
        long millisStart = System.currentTimeMillis();

        Resources res = root.getContext().getResources();

        for(Object e : this.exercises)
        {
            // The card is inflated with no parent, so its root layout attributes are not turned
            // into layout params, and addView later supplies default ones.
            View v = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_exercise, null);

            TextView name = (TextView)v.findViewById(R.id.tvExerciseName);
            LinearLayout measurements = (LinearLayout)v.findViewById(R.id.llMeasureContainer);
            LinearLayout approaches = (LinearLayout)v.findViewById(R.id.llApproachContainer);

            // HEADER
            name.setText(((Exercise)e).name);
            Typeface title_typeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
            name.setTypeface(title_typeface);

            // DATA LISTS
            boolean isWeightExercise = false;
            // These are per-exercise accumulators. Both totals sum each approach's weight times
            // repeats, and the two views are captured from approach 1 so that the exercise total
            // can be written after the loop.
            double totalNowTrainingWeight = 0.0;
            double totalPrevTrainingWeight = 0.0;
            TextView totalWeightView = null;
            TextView prevWeightView = null;

            // This is true only while the first approach is processed, and it gates the header
            // cells so that each exercise gets its headers once.
            boolean firstRun = true;

            for(Object a : ((Exercise)e).approaches)
            {
                if (firstRun)
                {
                    View approachesHeaderView = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches_item, null);
                    ((TextView)approachesHeaderView).setText(approachTitle.toLowerCase());
                    ((TextView)approachesHeaderView).setGravity(Gravity.LEFT);
                    Typeface headerTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                    ((TextView)approachesHeaderView).setTypeface(headerTypeface);
                    measurements.addView(approachesHeaderView);
                }

                LinearLayout ll_approach = (LinearLayout)LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches, null);

                // Each row starts with its approach number, coloured by whether that approach was
                // completed.
                View approachesRowHeaderView = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches_item, null);
                ((TextView)approachesRowHeaderView).setText(String.valueOf(((Exercise.Approach)a).number));
                Typeface rowHeaderTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                ((TextView)approachesRowHeaderView).setTypeface(rowHeaderTypeface);
                ((TextView)approachesRowHeaderView).setTextColor(res.getColor(((Exercise.Approach)a).completed ? (R.color.text_default) : (R.color.training_history_complete_notDone)));
                ll_approach.addView(approachesRowHeaderView);

                int approachRepeats = 0;
                float totalApproachWeight = 0;

                int approachRepeats_prev = 0;
                float totalApproachWeight_prev = 0;

                for(Object o : ((Exercise.Approach)a).sets)
                {
                    if(firstRun)
                    {
                        View approachSetHeaderView = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches_item, null);
                        String setTitle = "";

                        // Kind 1 uses stopwatchTitle, kind 2 uses timerTitle, and any other kind
                        // uses the measure name.
                        if(((Exercise.Approach.SetValue)o).kind == 1)
                        {
                            setTitle = stopwatchTitle;
                        }
                        else if(((Exercise.Approach.SetValue)o).kind == 2)
                        {
                            setTitle = timerTitle;
                        }
                        else
                        {
                            setTitle = ((Exercise.Approach.SetValue)o).measureName.toLowerCase();
                        }

                        ((TextView)approachSetHeaderView).setText(setTitle);
                        ((TextView)approachSetHeaderView).setGravity(Gravity.LEFT);
                        Typeface setHeaderTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Regular.ttf");
                        ((TextView)approachSetHeaderView).setTypeface(setHeaderTypeface);
                        measurements.addView(approachSetHeaderView);
                    }

                    // A missing value (-1) shows as "-". Kinds 1 and 2 are formatted as durations,
                    // and every other kind is formatted as a number.
                    String value = "-";

                    double avgDuration = 0;

                    if(((Exercise.Approach.SetValue)o).kind == 1 || ((Exercise.Approach.SetValue)o).kind == 2)
                    {
                        if(((Exercise.Approach.SetValue)o).value != -1.0)
                        {
                            avgDuration = ((Exercise.Approach.SetValue)o).value;
                            // The long cast drops any fractional part before the duration is
                            // formatted.
                            value = AppUtils.formatDuration((long)avgDuration);
                        }
                    }
                    else
                    {
                        if(((Exercise.Approach.SetValue)o).value != -1.0)
                        {
                            value = AppUtils.formatNumber(((Exercise.Approach.SetValue)o).value);
                        }
                    }

                    double nowPrevDiff = ((Exercise.Approach.SetValue)o).value - ((Exercise.Approach.SetValue)o).previousValue;

                    ViewGroup vg_valueMeasurement = (ViewGroup)LayoutInflater.from(root.getContext()).inflate(R.layout.training_result_list_item_approach_item_measure_values, null);
                    TextView tv_value = (TextView)vg_valueMeasurement.findViewById(R.id.tvValue);
                    tv_value.setText(value);
                    Typeface valueTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Regular.ttf");
                    tv_value.setTypeface(valueTypeface);

                    // The delta is shown only when both values are present, the previous value is
                    // not zero, and the two values differ. Value 12 with previous 10 gives ▲2, and
                    // value 8 with previous 10 gives ▼2.
                    if(showPreviousValues && ((Exercise.Approach.SetValue)o).value != -1.0 && ((Exercise.Approach.SetValue)o).previousValue != -1.0 && nowPrevDiff != ((Exercise.Approach.SetValue)o).value && nowPrevDiff != 0.0)
                    {
                        String prevValueString = "";

                        if(((Exercise.Approach.SetValue)o).kind == 1 || ((Exercise.Approach.SetValue)o).kind == 2)
                        {
                            prevValueString = ((nowPrevDiff > 0) ? "▲" : "▼") + AppUtils.formatDuration((long)Math.abs(nowPrevDiff));
                        }
                        else
                        {
                            prevValueString = ((nowPrevDiff > 0) ? "▲" : "▼") + AppUtils.formatNumber(Math.abs(nowPrevDiff));
                        }

                        TextView label_prev = (TextView)vg_valueMeasurement.findViewById(R.id.tvPrevValue);
                        label_prev.setText(prevValueString);
                        // The string always holds an arrow here, so in this branch the label is
                        // always made visible.
                        label_prev.setVisibility(prevValueString.isEmpty() ? View.GONE : View.VISIBLE);
                        // The branch is reached only with a nonzero delta, so increases get the
                        // first colour and decreases the second.
                        label_prev.setTextColor(Color.parseColor((nowPrevDiff >= 0) ? "#388E3C" : "#D32F2F"));
                        Typeface label_prevTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                        label_prev.setTypeface(label_prevTypeface);
                    }

                    ll_approach.addView(vg_valueMeasurement);

                    // This uses the same repeats and weight detection as collectWeightByExercise,
                    // but previous values are tracked as well so that a previous approach weight
                    // can be derived.
                    if(((Exercise.Approach.SetValue)o).measureName.toLowerCase().contains(res.getString(R.string.training_result_repeats_substring)))
                    {
                        if(((Exercise.Approach.SetValue)o).value != -1.0)
                        {
                            approachRepeats = (int)((Exercise.Approach.SetValue)o).value;
                        }
                        else
                        {
                            approachRepeats = 0;
                        }

                        if(((Exercise.Approach.SetValue)o).previousValue != -1.0)
                        {
                            approachRepeats_prev = (int)((Exercise.Approach.SetValue)o).previousValue;
                        }
                        else
                        {
                            approachRepeats_prev = 0;
                        }

                    }
                    else if(((Exercise.Approach.SetValue)o).measureName.toLowerCase().contains(res.getString(R.string.training_result_weight_substring)))
                    {
                        if((int)((Exercise.Approach.SetValue)o).value != -1)
                        {
                            totalApproachWeight += ((Exercise.Approach.SetValue)o).value;
                        }
                        else
                        {
                            totalApproachWeight += 0;
                        }

                        if(((Exercise.Approach.SetValue)o).previousValue != -1.0)
                        {
                            totalApproachWeight_prev += ((Exercise.Approach.SetValue)o).previousValue;
                        }
                        else
                        {
                            totalApproachWeight_prev += 0;
                        }
                    }
                }

                // Each approach weight is the sum of its weight sets times its repeats. Two 20
                // sets with 10 repeats now give 400, and the same sets with 8 repeats before give
                // 320. An approach without a repeats set contributes 0.
                totalApproachWeight_prev *= approachRepeats_prev;
                totalPrevTrainingWeight += totalApproachWeight_prev;

                totalApproachWeight *= approachRepeats;
                totalNowTrainingWeight += totalApproachWeight;

                // Only an approach with positive current weight gets a weight cell and marks the
                // exercise as a weight exercise; the other rows get no extra cell.
                if(totalApproachWeight > 0.0)
                {
                    ViewGroup vg_valueMeasurement = (ViewGroup)LayoutInflater.from(root.getContext()).inflate(R.layout.training_result_list_item_approach_item_measure_values, null);
                    TextView tv_value = (TextView)vg_valueMeasurement.findViewById(R.id.tvValue);
                    tv_value.setText(AppUtils.formatNumber(totalApproachWeight));
                    Typeface valueTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                    tv_value.setTypeface(valueTypeface);
                    ll_approach.addView(vg_valueMeasurement);

                    double nowPrevDiff = (double)totalApproachWeight - (double)totalApproachWeight_prev;

                    // The delta is shown when it is nonzero and the previous approach weight is
                    // not zero, so 400 now against 320 before shows ▲80.
                    if(showPreviousValues && nowPrevDiff != 0.0 && nowPrevDiff != totalApproachWeight)
                    {
                        String prevValueString = "";
                        prevValueString = ((nowPrevDiff > 0) ? "▲" : "▼") + AppUtils.formatNumber(Math.abs(nowPrevDiff));

                        TextView label_prev = (TextView)vg_valueMeasurement.findViewById(R.id.tvPrevValue);
                        label_prev.setText(prevValueString);
                        label_prev.setVisibility(prevValueString.isEmpty() ? View.GONE : View.VISIBLE);
                        label_prev.setTextColor(Color.parseColor((nowPrevDiff >= 0) ? "#388E3C" : "#D32F2F"));
                        Typeface label_prevTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                        label_prev.setTypeface(label_prevTypeface);
                    }

                    // Only the row for approach number 1 gets the exercise-total cell, which stays
                    // empty here and is filled once every approach has been summed. If approach 1
                    // carries no weight, no total is shown.
                    if(((Exercise.Approach)a).number == 1)
                    {
                        ViewGroup vg_valueMeasurement_totalWeight = (ViewGroup)LayoutInflater.from(root.getContext()).inflate(R.layout.training_result_list_item_approach_item_measure_values, null);
                        totalWeightView = (TextView)vg_valueMeasurement_totalWeight.findViewById(R.id.tvValue);
                        Typeface approachTotalWeightViewTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                        totalWeightView.setTypeface(approachTotalWeightViewTypeface);

                        prevWeightView = (TextView)vg_valueMeasurement_totalWeight.findViewById(R.id.tvPrevValue);
                        Typeface prevWeightViewTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                        prevWeightView.setTypeface(prevWeightViewTypeface);

                        ll_approach.addView(vg_valueMeasurement_totalWeight);
                    }

                    isWeightExercise = true;
                }

                firstRun = false;

                approaches.addView(ll_approach);
            }

            // The weight headers are added after the set headers, so they follow the per-set
            // columns.
            if(isWeightExercise)
            {
                View approachesHeaderWeightTitleView = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches_item, null);
                ((TextView)approachesHeaderWeightTitleView).setText(res.getString(R.string.training_result_exercise_weight));
                ((TextView)approachesHeaderWeightTitleView).setGravity(Gravity.LEFT | Gravity.BOTTOM);
                Typeface headerWeightTitleViewTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                ((TextView)approachesHeaderWeightTitleView).setTypeface(headerWeightTitleViewTypeface);
                measurements.addView(approachesHeaderWeightTitleView);

                // Both views are set only when approach 1 carried weight; otherwise the total
                // header and value are skipped.
                if(totalWeightView != null && prevWeightView != null)
                {
                    View approachesHeaderTotalWeightTitleView = LayoutInflater.from(root.getContext()).inflate(R.layout.new_listitem_approaches_item, null);
                    ((TextView)approachesHeaderTotalWeightTitleView).setText(res.getString(R.string.training_result_exercise_totalWeight));
                    ((TextView)approachesHeaderTotalWeightTitleView).setGravity(Gravity.LEFT | Gravity.BOTTOM);
                    Typeface headerTotalWeightTitleViewTypeface = FontLoader.getTypeface(root.getContext(), "Roboto-Medium.ttf");
                    ((TextView) approachesHeaderTotalWeightTitleView).setTypeface(headerTotalWeightTitleViewTypeface);
                    measurements.addView(approachesHeaderTotalWeightTitleView);

                    totalWeightView.setText(AppUtils.formatNumber(totalNowTrainingWeight));

                    AppLog.trace("totalNowTrainingWeight: " + totalNowTrainingWeight);
                    AppLog.trace("totalPrevTrainingWeight: " + totalPrevTrainingWeight);

                    // This compares the exercise total with the summed previous totals, so 1200
                    // now against 1000 before shows ▲200. The label is skipped when the previous
                    // total is 0 or nothing changed.
                    double nowPrevDiff = totalNowTrainingWeight - totalPrevTrainingWeight;

                    if(showPreviousValues && nowPrevDiff != 0.0 && nowPrevDiff != totalNowTrainingWeight)
                    {
                        String prevValueString = "";
                        prevValueString = ((nowPrevDiff > 0) ? "▲" : "▼") + AppUtils.formatNumber(Math.abs(nowPrevDiff));
                        prevWeightView.setText(prevValueString);
                        prevWeightView.setVisibility(prevValueString.isEmpty() ? View.GONE : View.VISIBLE);
                        prevWeightView.setTextColor(Color.parseColor((nowPrevDiff >= 0) ? "#388E3C" : "#D32F2F"));
                    }
                }
            }

            root.addView(v);
        }

        // Logs how long it took to build all the cards.
        AppLog.trace("View make time: " + (System.currentTimeMillis() - millisStart) + "ms");
    }
}
