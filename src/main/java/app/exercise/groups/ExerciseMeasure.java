/*
 * Describes one measurable value of an exercise and builds its display label. The label uses
 * stopwatch or timer wording chosen by measureType, or otherwise the measure's own title and unit.
 */
package app.exercise.groups;

public class ExerciseMeasure {
    public String title;
    public String unit;
    public int measureType;
    public int summaryExerciseId;

    public ExerciseMeasure(ExerciseMeasure other) {
        super();
        title = other.title;
        unit = other.unit;
        measureType = other.measureType;
        summaryExerciseId = other.summaryExerciseId;
    }

    public ExerciseMeasure() {
        super();
        title = "";
        unit = "";
        // -1 marks an unset type and id. formatLabel treats it like any other non-timed type.
        measureType = -1;
        summaryExerciseId = -1;
    }

    /**
     * Labels come out as a name followed by a lowercased unit in parentheses. Type 1 gives
     * stopWatchLabel with the short seconds label, and type 2 gives timerLabel with it. Any other
     * type gives title and unit, e.g. title "Weight" with unit "KG" gives "Weight(kg)".
     * toLowerCase is called on unit or secondShortLabel, so the one used must be non-null.
     */
    public String formatLabel(
            String timerLabel,
           String stopWatchLabel,
           String secondLongLabel,
           String secondShortLabel) {
        if (measureType == 1) {
            return
                    stopWatchLabel
                            + "("
                            + secondShortLabel.toLowerCase()
                            + ")";
        } else if (measureType == 2) {
            return
                    timerLabel
                            + "("
                            + secondShortLabel.toLowerCase()
                            + ")";
        } else return
                title
                        + "(" + unit.toLowerCase() + ")";
    }
}
