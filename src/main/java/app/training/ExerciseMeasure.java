package app.training;

import android.widget.EditText;

import app.common2.AppUtils;
import bridetec.ui.screens.starttraining.DualValueControlButton;
import bridetec.ui.screens.starttraining.TimerControlButton;

/**
 * One measure of an exercise in a running training (a trainingSummaryExercises row with its
 * measure and unit). The measure id decides the input: 1 is a stopwatch, 2 a countdown timer and
 * any other id a number typed into a text field. The value is read from whichever control is
 * bound.
 */
public class ExerciseMeasure
{
    private int summaryExerciseId;
    private int measureId;
    private String name;
    private int unitId;
    private String unitName;
    private String unitShortName;

    private EditText editText;
    private TimerControlButton stopwatch;
    private DualValueControlButton timer;

    public ExerciseMeasure()
    {
        summaryExerciseId = -1;
        measureId = -1;
        name = "";
        unitId = -1;
        unitName = "";
        unitShortName = "";
    }

    public void setMeasure(int summaryExerciseId, int measureId, String name)
    {
        this.summaryExerciseId = summaryExerciseId;
        this.measureId = measureId;
        this.name = name;
    }

    public void setUnit(int unitId, String unitName, String unitShortName)
    {
        this.unitId = unitId;
        this.unitName = unitName;
        this.unitShortName = unitShortName;
    }

    /**
     * The summary exercise id, which is unique for each measure of each exercise.
     */
    public int getId()
    {
        return summaryExerciseId;
    }

    public int getSummaryExerciseId()
    {
        return summaryExerciseId;
    }

    /**
     * 1 stopwatch, 2 timer, anything else a number.
     */
    public int getType()
    {
        return measureId;
    }

    /**
     * For example "Weight(kg)".
     */
    public String getNameAndUnit()
    {
        return name + "(" + unitShortName.toLowerCase() + ")";
    }

    public String getHint()
    {
        return unitName;
    }

    public void setEditText(EditText editText)
    {
        this.editText = editText;
    }

    public void setStopwatch(TimerControlButton stopwatch)
    {
        this.stopwatch = stopwatch;
    }

    public void setTimer(DualValueControlButton timer)
    {
        this.timer = timer;
    }

    /**
     * Stopwatch: elapsed milliseconds. Timer: the milliseconds it was set to. Number: the typed
     * value, or -1 when the field is empty or not a number.
     */
    public double getValue()
    {
        if (measureId == 1)
        {
            return stopwatch != null ? stopwatch.getElapsedMillis() : -1;
        }
        if (measureId == 2)
        {
            return timer != null ? timer.getInitialMillis() : -1;
        }
        if (editText == null || editText.getText().length() == 0)
        {
            return -1;
        }
        try
        {
            return Double.parseDouble(editText.getText().toString());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * Timer: the milliseconds left when the value is read. 0 for the other measures.
     */
    public double getExtraValue()
    {
        if (measureId == 2 && timer != null)
        {
            return timer.getRemainingMillis();
        }
        return 0;
    }

    /**
     * A number needs text in its field; a stopwatch or timer always holds a value.
     */
    public boolean isFilled()
    {
        if (measureId == 1 || measureId == 2)
        {
            return true;
        }
        return editText != null && editText.getText().length() > 0;
    }

    public void setTimeValue(long millis)
    {
        if (measureId == 1 && stopwatch != null)
        {
            stopwatch.setElapsedMillisAndUpdate(millis);
        }
        else if (measureId == 2 && timer != null)
        {
            timer.setRemainingAndUpdate(millis);
        }
    }

    /**
     * Puts an approach's stored values into the bound control. A completed approach shows what was
     * recorded. Otherwise the previous training's values are shown when autoSetValue is on and
     * there are any, else the set value. -1 means no value. measureTypeId is the approach's own
     * record of the measure (the Measurement's measureId); the bound control decides the input.
     */
    public void setValues(double measureTypeId, double value, double extraValue, double previousValue, double previousExtraValue, boolean completed, boolean autoSetValue)
    {
        double shown = value;
        double shownExtra = extraValue;
        if (!completed && autoSetValue && previousValue >= 0)
        {
            shown = previousValue;
            shownExtra = previousExtraValue;
        }

        if (measureId == 1)
        {
            if (stopwatch != null)
            {
                stopwatch.setElapsedMillisAndUpdate(shown > 0 ? (long) shown : 0);
            }
        }
        else if (measureId == 2)
        {
            if (timer != null)
            {
                if (completed && shown > 0)
                {
                    timer.showValues(shownExtra, shown);
                }
                else if (shown > 0)
                {
                    timer.setRemainingAndUpdate(shown);
                }
                else
                {
                    timer.initialize();
                }
            }
        }
        else if (editText != null)
        {
            editText.setText(shown >= 0 ? AppUtils.formatNumber(shown) : "");
        }
    }

    public void stop()
    {
        if (stopwatch != null)
        {
            stopwatch.stop();
        }
        if (timer != null)
        {
            timer.stop();
        }
    }
}
