/*
 * Wraps a cardio exercise history record and copies its id, key, name, value and minute through
 * the superclass constructor. It adds two alternative integer values, a visibility flag and a
 * switch that picks which value getResolvedValue returns.
 */
package app.activity;

import app.cardio.CardioExerciseHistory;

public class ActivityModel extends CardioExerciseHistory implements ActivityTyped {
    private int baseValue;
    private int ratedValue;
    private boolean visible;
    private boolean useRated;

    public ActivityModel(CardioExerciseHistory history, int baseValue, int ratedValue, boolean isVisible,
                         boolean showGross) {
        super(history.getLocalDbId(), history.getKey(), history.getName(), history.getValue(), history.getMinute());
        this.baseValue = baseValue;
        this.ratedValue = ratedValue;
        this.visible = isVisible;
        this.useRated = showGross;
    }

    @Override
    public int getType() {
        // Every instance reports the fixed type code 1.
        return 1;
    }

    public int getResolvedValue() {
        // Returns ratedValue when the constructor got showGross true, otherwise baseValue.
        return useRated ? ratedValue : baseValue;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        return "ActivityModel{" +
               "} " + super.toString();
    }

}
