package app.training2;

/**
 * Starts with reps and sets at -1 and weight at 0.0.
 */
public class MeasureValue {

    /**
     * FIELDS
     */
    public int reps = -1;
    public double weight = 0.0;
    public int sets = -1;

    /**
     * METHODS
     */
    public MeasureValue() {
    }
}
