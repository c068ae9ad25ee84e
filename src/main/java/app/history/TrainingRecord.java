/*
 * Holds one training's exercises together with its approach and not-complete counts.
 */
package app.history;

import java.util.ArrayList;

public class TrainingRecord {

    public int id;
    public ArrayList exercises;
    public int approachCount;
    public int notCompleteCount;

    public TrainingRecord() {
        this.id = -1;
        exercises = new ArrayList();
        approachCount = 0;
        notCompleteCount = 0;
    }

    /**
     * Joins exercise names with a single backslash, so names A and B give "A\B"; an empty list
     * gives an empty string.
     */
    public String getExerciseNames() {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < exercises.size(); i++) {
            builder.append(((Exercise) exercises.get(i)).name);
            if (i + 1 < exercises.size()) {
                builder.append("\\");
            }
        }

        return builder.toString();
    }

}
