/*
 * Holds a named group of Training entries keyed by groupId. The copy constructor deep-copies each
 * Training, which in turn copies its exercises and their measures.
 */
package app.exercise.groups;

import java.util.ArrayList;

public class ExerciseGroup {
    public ExerciseGroup(ExerciseGroup other) {
        super();
        name = other.name;
        groupId = other.groupId;
        exercises = new ArrayList();
        // Uses Training's package-private copy constructor, reachable because both classes share a
        // package.
        for (Training t : ((ArrayList<Training>) other.exercises)) {
            exercises.add(new Training(t));
        }
    }

    public ExerciseGroup() {
        super();
        name = "";
        groupId = 0;
        exercises = new ArrayList();
    }

    public String name;
    public int groupId;
    public ArrayList<Training> exercises;
}
