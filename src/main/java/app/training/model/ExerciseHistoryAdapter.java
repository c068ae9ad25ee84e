/*
 * Shows a list of approaches as rows, each labelled with its 1-based number and a status color
 * from its completed flag. Inside a row there is one block per exercise, and inside each block one
 * text line per measure, built with SetMeasure.toSpanned. Labels, typeface and font scale are
 * fixed at construction. The adapter holds the caller's list itself, so later changes to that list
 * appear on the next getCount and getView. Taps on a row's overflow icon come back through
 * onClick, which reads the row position from the icon's tag and passes it to the optional
 * listener.
 */
package app.training.model;

import android.content.Context;
import android.graphics.Typeface;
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

public class ExerciseHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private String approachLabel;
    private String timerLabel;
    private String stopWatchLabel;
    private String secondLongLabel;
    private String secondShortLabel;
    private Typeface typeface;
    private float textScale;
    private ArrayList<TrainingExercise> approaches;
    private OnItemClickListener overflowListener;

    /**
     * The labels are read once here rather than on every bind; textScale multiplies every text
     * size set in getView.
     */
    public ExerciseHistoryAdapter(Context context, ArrayList<TrainingExercise> approachList, Typeface typeface) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        approachLabel = context.getResources().getString(R.string.global_approache);
        timerLabel = context.getResources().getString(R.string.global_timer);
        stopWatchLabel = context.getResources().getString(R.string.global_stopWatch);
        secondLongLabel = context.getResources().getString(R.string.global_secondLong);
        secondShortLabel = context.getResources().getString(R.string.global_secondShort);

        this.typeface = typeface;

        approaches = approachList;

        textScale = AppUtils.getFontScale(context);
    }

    /**
     * The listener may stay null; in that case onClick only logs the position.
     */
    public void setOverflowListener(OnItemClickListener listener) {
        this.overflowListener = listener;
    }

    public int getCount() {
        return approaches.size();
    }

    public Object getItem(int i) {
        return approaches.get(i);
    }

    /**
     * The id is just the position, so ids shift whenever rows are inserted or removed.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        View rowView = view;
        LinearLayout exerciseContainerView;

        // A null view means a fresh row; a recycled row still holds the previous approach's
        // exercise blocks until its container is emptied.
        if (view == null) {
            rowView = inflater.inflate(R.layout.training_history_training_exercise_listitem_main, viewGroup, false);
        } else {
            ((LinearLayout) view.findViewById(R.id.training_history_training_exercise_listitem_main_linearlayout_subExerciseContainer))
                    .removeAllViewsInLayout();
        }

        // The tag must be reset on every bind, because a recycled row's icon still carries its old
        // position and onClick relies on this tag.
        rowView.findViewById(R.id.ivOverFlow).setOnClickListener(this);
        rowView.findViewById(R.id.ivOverFlow).setTag(position);

        exerciseContainerView = (LinearLayout) rowView.findViewById(R.id.training_history_training_exercise_listitem_main_linearlayout_subExerciseContainer);
        exerciseContainerView.removeAllViewsInLayout();

        TextView approachView = (TextView) rowView.findViewById(R.id.training_history_training_exercise_listitem_main_textview_approachNumber);
        // The label is position + 1, so the first row reads as approach 1.
        approachView.setText(approachLabel + " " + (position + 1));
        approachView.setTypeface(typeface);
        // Scaling only on fresh inflation stops recycled rows from compounding the scale, for
        // example 1.2 applied twice giving 1.44.
        if (view == null) {
            approachView.setTextSize(TypedValue.COMPLEX_UNIT_PX, approachView.getTextSize() * textScale);
        }

        for (int j=0; j<approaches.get(position).exercises.size(); j++) {
            // Exercise and measure views are inflated anew on every bind, with no parent, and are
            // thrown away when the container is emptied on reuse.
            View exerciseView = inflater.inflate(R.layout.training_history_training_exercise_listitem_a, null);

            TextView exerciseNameView = (TextView) exerciseView.findViewById(R.id.training_history_training_exercise_listitem_a_textview_exerciseName);
            TextView repeatView = (TextView) exerciseView.findViewById(R.id.training_history_training_exercise_listitem_a_textview_approachCount);
            LinearLayout measureContainerView = (LinearLayout) exerciseView.findViewById(R.id.training_history_training_exercise_listitem_a_linearlayout_measureContainer);

            // The exercise name only appears when an approach groups several exercises; a single
            // exercise needs no name.
            if (approaches.get(position).exercises.size() == 1) {
                exerciseNameView.setVisibility(View.GONE);
            } else {
                exerciseNameView.setVisibility(View.VISIBLE);
            }
            exerciseNameView.setText(approaches.get(position).exercises.get(j).name);
            exerciseNameView.setTypeface(typeface);
            // Scaling on every pass is fine here because exerciseView was just inflated, so
            // getTextSize returns the layout's size.
            exerciseNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, exerciseNameView.getTextSize() * textScale);
            repeatView.setVisibility(View.GONE);

            for (int k=0; k<approaches.get(position).exercises.get(j).measures.size(); k++) {
                View measureView = inflater.inflate(R.layout.training_history_training_listitem_b, null);

                TextView measureTextView = (TextView) measureView.findViewById(R.id.training_history_training_listitem_b_textview_measure);
                measureTextView.setText(approaches.get(position).exercises.get(j).measures.get(k).toSpanned(timerLabel, stopWatchLabel, secondLongLabel, secondShortLabel));
                measureTextView.setTypeface(typeface);
                measureTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, measureTextView.getTextSize() * textScale);

                measureContainerView.addView(measureView);
            }

            exerciseContainerView.addView(exerciseView);
        }

        if (approaches.get(position).completed) {
            rowView.findViewById(R.id.training_history_training_exercise_listitem_main_imageView_status).setBackgroundResource(R.color.training_history_complete_done);
        } else {
            rowView.findViewById(R.id.training_history_training_exercise_listitem_main_imageView_status).setBackgroundResource(R.color.training_history_complete_notDone);
        }

        return rowView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position stored in getView; the cast unboxes it.
        int position = (int) v.getTag();
        AppLog.trace("position: " + position);
        if (overflowListener != null) {
            overflowListener.onItemClick2(v, position);
        }
    }
}
