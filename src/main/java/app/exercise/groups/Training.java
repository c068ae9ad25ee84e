/*
 * Holds one training entry: its name, group id, a number, selection and enabled flags, and the
 * list of Exercise objects it contains. New entries start unselected and enabled.
 */
package app.exercise.groups;

import java.util.ArrayList;

public class Training {
    public String name;
    public int groupId;
    public int exerciseNumber;
    public ArrayList<Exercise> exercises;
    public boolean isSelected;
    public boolean isEnabled;

    public Training() {
        super();
        name = "";
        groupId = 0;
        exerciseNumber = 0;
        exercises = new ArrayList();
        isSelected = false;
        isEnabled = true;
    }

    /**
     * Package-private deep copy. Flags and counters are copied by value, and each Exercise is
     * rebuilt through its copy constructor.
     */
    Training(Training other) {
        super();
        name = other.name;
        groupId = other.groupId;
        exerciseNumber = other.exerciseNumber;
        isSelected = other.isSelected;
        isEnabled = other.isEnabled;
        exercises = new ArrayList();
        for (Exercise e : (ArrayList<Exercise>) other.exercises) {
            exercises.add(new Exercise(e));
        }
    }
}
