package app.model;

/**
 * One value of one approach in a finished training: the measure's name and unit, the value and
 * the exercise it belongs to.
 */
public class ExerciseEntry {
    private int id;
    private String name;
    private String unit;
    private double value;
    private String label;

    public ExerciseEntry(int id, String name, String unit, double value, String label) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.value = value;
        this.label = label;
    }

    public String getName() {
        return this.name;
    }

    public String getUnit() {
        return this.unit;
    }

    public double getValue() {
        return this.value;
    }

    /**
     * The exercise's name.
     */
    public String getLabel() {
        return this.label;
    }
}
