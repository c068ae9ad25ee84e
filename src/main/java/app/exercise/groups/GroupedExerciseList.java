/*
 * Groups Training entries by groupId into a list of ExerciseGroup objects. A group is created the
 * first time an id is seen and named after that first Training.
 */
package app.exercise.groups;

import java.util.ArrayList;

public class GroupedExerciseList {
    public ArrayList groups;

    public GroupedExerciseList() {
        super();
        groups = new ArrayList();
    }

    public void addExercise(Training e) {
        boolean groupAlreadyExists = false;
        // The loop doesn't stop at a match. Since groups are created here only when no id matches,
        // their ids stay distinct and at most one of them receives e.
        for (int i = 0; i < groups.size(); i++) {
            if (((ExerciseGroup) groups.get(i)).groupId == e.groupId) {
                ((ExerciseGroup) groups.get(i)).exercises.add(e);
                groupAlreadyExists = true;
            }
        }
        if (groupAlreadyExists == false) {
            ExerciseGroup g = new ExerciseGroup();
            g.groupId = e.groupId;
            g.name = e.name;
            g.exercises.add(e);
            groups.add(g);
        }
    }
}
