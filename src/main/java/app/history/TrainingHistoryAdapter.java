/*
 * Adapts a list of TrainingRecord objects for an Android list. Each row gets a status colour and,
 * for every exercise, its name, the record's approach count and one HTML line per measure from
 * ApproachDetail.toHtml. Resource labels and the font scale are read once in the constructor and
 * reused by every getView call. The overflow icon of each row carries its position in its tag, and
 * onClick passes that position to the listener given to setListener.
 */
package app.history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class TrainingHistoryAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Stored as passed, not copied, so getCount and getItem read the caller's current list.
     */
    private ArrayList records;
    private float textScale;

    private String approachesLabel;
    private String timerLabel;
    private String stopWatchLabel;
    private String secondLongLabel;
    private String secondShortLabel;

    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private OnItemClickListener listener;

    public TrainingHistoryAdapter(Context context, ArrayList records, Typeface regularTypeface, Typeface boldTypeface) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        approachesLabel = context.getResources().getString(R.string.global_approaches);
        timerLabel = context.getResources().getString(R.string.global_timer);
        stopWatchLabel = context.getResources().getString(R.string.global_stopWatch);
        secondLongLabel = context.getResources().getString(R.string.global_secondLong);
        secondShortLabel = context.getResources().getString(R.string.global_secondShort);

        this.regularTypeface = regularTypeface;
        this.boldTypeface = boldTypeface;

        this.records = records;

        textScale = AppUtils.getFontScale(context);
    }

    /**
     * With no listener set, overflow clicks are only logged.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int index) {
        return records.get(index);
    }

    @Override
    public long getItemId(int index) {
        // Item ids are the positions, not the record ids.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        View v = convertView;
        LinearLayout layoutContainer1;
        LinearLayout layoutContainer2;
        int approachCountSubTot = 0;
        int approachCompleteCountSubTot = 0;

        if (v == null) {
            v = inflater.inflate(R.layout.training_history_training_listitem_main, parent, false);
        } else {
            layoutContainer1 = (LinearLayout) v.findViewById(R.id.training_history_training_listitem_main_linearlayout_subExerciseContainer);
            // A recycled row still holds the previous record's exercise rows, so the container is
            // emptied before refilling; without this, rows would pile up.
            layoutContainer1.removeAllViewsInLayout();
        }

        layoutContainer1 = (LinearLayout) v.findViewById(R.id.training_history_training_listitem_main_linearlayout_subExerciseContainer);

        v.findViewById(R.id.ivOverFlow).setOnClickListener(this);
        // The tag carries this row's position for onClick. It is rewritten on each bind because
        // recycled views move between positions.
        v.findViewById(R.id.ivOverFlow).setTag(index);

        for (int i = 0; i < ((TrainingRecord) records.get(index)).exercises.size(); i++) {
            // Both totals add the record-level counts once per exercise, so they equal the
            // record's counts times its number of exercises; with no exercises, both stay 0.
            approachCountSubTot += ((TrainingRecord) records.get(index)).approachCount;
            approachCompleteCountSubTot += ((TrainingRecord) records.get(index)).notCompleteCount;

            // Each exercise row is freshly inflated, so the text-size scaling below applies once
            // to the layout's own size instead of compounding on reuse.
            View rowExercise = inflater.inflate(R.layout.training_history_training_listitem_a, null);

            TextView textViewExerciseName = (TextView) rowExercise.findViewById(R.id.training_history_training_listitem_a_textview_exerciseName);
            TextView textViewApproachCount = (TextView) rowExercise.findViewById(R.id.training_history_training_listitem_a_textview_approachCount);
            TextView textViewApproachCompleteCount = (TextView) rowExercise.findViewById(R.id.training_history_training_listitem_a_textview_approachNotCompleteCount);
            layoutContainer2 = (LinearLayout) rowExercise.findViewById(R.id.training_history_training_listitem_a_linearlayout_measureContainer);

            textViewExerciseName.setText((((Exercise) ((TrainingRecord) records.get(index)).exercises.get(i)).name));
            textViewExerciseName.setTypeface(boldTypeface);
            textViewExerciseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewExerciseName.getTextSize() * this.textScale);

            // Shows the record's approachCount, so every exercise row of one record shows the same
            // number.
            textViewApproachCount.setText(Html.fromHtml(approachesLabel + " <b>" + ((TrainingRecord) records.get(index)).approachCount + "</b>"));
            textViewApproachCount.setTypeface(regularTypeface);
            textViewApproachCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewApproachCount.getTextSize() * this.textScale);

            textViewApproachCompleteCount.setText(Html.fromHtml("NotComplete <b>" + ((TrainingRecord) records.get(index)).notCompleteCount + "</b>"));
            textViewApproachCompleteCount.setTypeface(regularTypeface);
            textViewApproachCompleteCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewApproachCompleteCount.getTextSize() * this.textScale);
            // The not-complete count is filled in but kept hidden.
            textViewApproachCompleteCount.setVisibility(View.GONE);

            for (int j = 0; j < ((Exercise) ((TrainingRecord) records.get(index)).exercises.get(i)).approaches.size(); j++) {
                View rowMeasure = inflater.inflate(R.layout.training_history_training_listitem_b, null);
                TextView textViewApproachSumm = (TextView) rowMeasure.findViewById(R.id.training_history_training_listitem_b_textview_measure);
                // The labels read in the constructor are passed to each measure, which builds its
                // own bold HTML line.
                textViewApproachSumm.setText((((ApproachDetail) ((Exercise) ((TrainingRecord) records.get(index)).exercises.get(i)).approaches.get(j)).toHtml(this.timerLabel, this.stopWatchLabel, this.secondLongLabel, this.secondShortLabel)));
                textViewApproachSumm.setTypeface(regularTypeface);
                textViewApproachSumm.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewApproachSumm.getTextSize() * this.textScale);
                layoutContainer2.addView(rowMeasure);
            }

            layoutContainer1.addView(rowExercise);

            // Разделитель между упражнениями, кроме последнего
            if (i + 1 < ((TrainingRecord) records.get(index)).exercises.size()) {
                layoutContainer1.addView(inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_d, null));
            }

        }

        // Цвет статуса зависит от числа незавершённых подходов
        if (approachCompleteCountSubTot == 0) {
            // With approachCount 4, notCompleteCount 1 and 3 exercises, the totals are 12 and 3;
            // they differ, so the row gets the halfDone colour. A notCompleteCount of 0 gives
            // done, equal counts give notDone, and a record with no exercises also gets done.
            v.findViewById(R.id.training_history_training_listitem_main_imageView_status).setBackgroundResource(R.color.training_history_complete_done);
        } else if (approachCountSubTot != approachCompleteCountSubTot) {
            v.findViewById(R.id.training_history_training_listitem_main_imageView_status).setBackgroundResource(R.color.training_history_complete_halfDone);
        } else {
            v.findViewById(R.id.training_history_training_listitem_main_imageView_status).setBackgroundResource(R.color.training_history_complete_notDone);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // getView set the tag to an Integer position, so this cast unboxes it.
        int position = (int) v.getTag();

        AppLog.trace("position: " + position);

        if (this.listener != null) {
            this.listener.onItemClick2(v, position);
        }
    }

}
