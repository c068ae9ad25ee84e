/*
 * Holds one approach: its exercises and a completed flag that starts as true.
 */
package app.training.model;

import java.util.ArrayList;

public class TrainingExercise {
    public int id;
    public ArrayList<ExerciseEntry> exercises;
    public boolean completed;

    public TrainingExercise() {
        this.id = -1;
        this.exercises = new ArrayList<ExerciseEntry>();
        this.completed = true;
    }

    /**
     * Entries are merged by id. A matching exercise takes on the new entry's measures and the
     * entry itself is dropped; otherwise the entry is appended. Entries left at the default id -1
     * therefore merge together.
     */
    public void addExercise(ExerciseEntry entry) {
        boolean added = false;

        for (int j=0; j<exercises.size() && !added; j++) {
            if (entry.id == exercises.get(j).id) {
                exercises.get(j).measures.addAll(entry.measures);
                added = true;
            }
        }

        if (!added) {
            exercises.add(entry);
        }
    }
}
