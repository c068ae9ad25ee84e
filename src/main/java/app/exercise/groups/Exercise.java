/*
 * Holds one exercise: a name, a numeric id and a list of measures. It has an empty default
 * constructor and a copying constructor.
 */
package app.exercise.groups;

import java.util.ArrayList;

public class Exercise {
    public String name;
    public int exerciseId;
    public ArrayList<ExerciseMeasure> measures;

    public Exercise(Exercise other) {
        super();
        name = other.name;
        exerciseId = other.exerciseId;
        measures = new ArrayList();
        // Each measure is copied through its own copy constructor, so changes to the copy's
        // measures don't reach other.
        for (ExerciseMeasure m : (ArrayList<ExerciseMeasure>) other.measures) {
            measures.add(new ExerciseMeasure(m));
        }
    }

    public Exercise() {
        super();
        name = "";
        exerciseId = 0;
        measures = new ArrayList();
    }
}
