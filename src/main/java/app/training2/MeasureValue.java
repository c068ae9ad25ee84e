package app.training2;

/**
 * Starts with summaryExerciseId and measureKind at -1 and value at 0.0.
 */
public class MeasureValue {

    /**
     * FIELDS
     */
    public int summaryExerciseId = -1;
    public double value = 0.0;
    public int measureKind = -1;

    /**
     * METHODS
     */
    public MeasureValue() {
    }
}
