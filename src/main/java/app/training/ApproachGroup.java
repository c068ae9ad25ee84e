/*
 * Models one approach of a training: its id, completion flag, rest time, the Measurement list
 * recorded for it, and optional views that show it. markComplete and markIncomplete set the flag
 * and, when a label view is attached, swap its background between the complete and not-complete
 * selectors. copyValuesFrom copies previous-result fields from an earlier measurement list,
 * matching entries by both ids.
 */
package app.training;

import android.view.View;
import android.widget.TextView;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class ApproachGroup
{
    public int groupId;
    public boolean completed;
    public long restTime;
    public ArrayList<Measurement> measurements;
    public View rootView;
    public TextView labelView;

    public ApproachGroup()
    {
        // A value of -1 marks groupId and restTime as unset, and TrainingItem fills both when it
        // creates a group.
        groupId = -1;
        completed = false;
        restTime = -1;
        measurements = new ArrayList();
    }

    public void markComplete()
    {
        completed = true;

        if(labelView != null)
        {
            // Keep the current padding across the background change.
            int paddingLeft = labelView.getPaddingLeft();
            int paddingRight = labelView.getPaddingRight();
            int paddingTop = labelView.getPaddingTop();
            int paddingBottom = labelView.getPaddingBottom();
            // A new background drawable can replace the view's padding with its own, so the saved
            // padding is put back right after.
            labelView.setBackgroundResource(R.drawable.global_selector_start_training_start_activity_tebhost_tab_bg_approach_complete);
            labelView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void markIncomplete()
    {
        completed = false;

        if(labelView != null)
        {
            // Keep the current padding across the background change.
            int paddingLeft = labelView.getPaddingLeft();
            int paddingRight = labelView.getPaddingRight();
            int paddingTop = labelView.getPaddingTop();
            int paddingBottom = labelView.getPaddingBottom();
            labelView.setBackgroundResource(R.drawable.global_selector_start_training_start_activity_tebhost_tab_bg_approach_doesnt_complete);
            labelView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * For each measurement, copies previousExtraValue and previousValue from the first earlier
     * entry with the same summaryExerciseId and measureId. The value itself is left untouched, and
     * measurements with no match keep their own fields.
     */
    public void copyValuesFrom(ArrayList prevMeasurements)
    {
        for(Object measurement : measurements)
        {
            for(Object o : prevMeasurements)
            {
                // Every element of both lists is cast to Measurement, so an element of another
                // type throws ClassCastException. The nested loops make one pass over
                // prevMeasurements for each measurement.
                if(((Measurement)measurement).summaryExerciseId == ((Measurement)o).summaryExerciseId && ((Measurement)measurement).measureId == ((Measurement)o).measureId)
                {
                    ((Measurement)measurement).previousExtraValue = ((Measurement)o).previousExtraValue;
                    ((Measurement)measurement).previousValue = ((Measurement)o).previousValue;
                    break;
                }
            }
        }
    }
}
