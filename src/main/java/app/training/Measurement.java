package app.training;

/**
 * One set entry. A previousValue of -1 means there is no previous value.
 */
public class Measurement
{
    public int exerciseId;
    public int setIndex;
    public double minValue;
    public double value;
    public double previousValue;
    public double secondaryValue;

    public Measurement()
    {
        this.exerciseId = -1;
        this.setIndex = -1;
        this.minValue = -1;
        this.value = 0.0f;
        // The default of -1 marks the previous value as missing.
        this.previousValue = -1.0;
        this.secondaryValue = 0.0f;
    }

    public Measurement(int exerciseId, int setIndex, double minValue, double value, double previousValue, double secondaryValue)
    {
        this.exerciseId = exerciseId;
        this.setIndex = setIndex;
        this.minValue = minValue;
        this.value = value;

        // A previous value of 1E-6 is stored as -1, the marker for a missing previous value.
        if(previousValue == 1E-6)
        {
            this.previousValue = -1;
        }
        else
        {
            this.previousValue = previousValue;
        }

        this.secondaryValue = secondaryValue;
    }
}
