/*
 * Holds one measured value of an exercise with an extra value and the matching values from the
 * previous training. The entry is keyed by summaryExerciseId and measureId.
 */
package app.training;

public class Measurement
{
    public int summaryExerciseId;
    public int measureId;
    public double value;
    public double extraValue;
    public double previousValue;
    public double previousExtraValue;

    public Measurement()
    {
        // A value of -1 for the ids, value and previousValue marks them as absent, while both
        // extra values default to 0.
        this.summaryExerciseId = -1;
        this.measureId = -1;
        this.value = -1;
        this.extraValue = 0.0f;
        this.previousValue = -1.0;
        this.previousExtraValue = 0.0f;
    }

    public Measurement(int summaryExerciseId, int measureId, double value, double extraValue, double previousValue, double previousExtraValue)
    {
        this.summaryExerciseId = summaryExerciseId;
        this.measureId = measureId;
        this.value = value;
        this.extraValue = extraValue;

        // A previous value of 1E-6 is stored as -1, the marker for a missing previous value.
        if(previousValue == 1E-6)
        {
            this.previousValue = -1;
        }
        else
        {
            this.previousValue = previousValue;
        }

        this.previousExtraValue = previousExtraValue;
    }
}
