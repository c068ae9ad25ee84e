/*
 * Represents a numbered exercise with one or more sub-exercises and builds a display name from
 * their names. The constructor adds the first sub-exercise, so the list is never empty.
 * addSubExercise appends without a duplicate check, so TrainingSession.addExercise calls
 * hasSubExercise first.
 */
package app.model;

import app.common2.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

public class SpinnerExercise {
    private int exerciseNumber;
    private ArrayList subExercises;

    public SpinnerExercise(int exerciseNumber, int subExerciseId, String subExerciseName) {
        this.exerciseNumber = exerciseNumber;
        this.subExercises = new ArrayList();
        this.subExercises.add(new SpinnerSubExercise(subExerciseId, subExerciseName));
    }

    public void addSubExercise(int subExerciseId, String subExerciseName) {
        this.subExercises.add(new SpinnerSubExercise(subExerciseId, subExerciseName));
    }

    // Sub-exercise names joined with a backslash.
    public String getExerciseName() {
        // Concatenating the list calls its toString, which prints each element through
        // SpinnerSubExercise.toString.
        AppLog.t("getExerciseName, exerciseNumber:" + this.exerciseNumber + ", subExercises.size():" + this.subExercises.size() + ", subExercises:" + this.subExercises);
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // i is advanced before the size check, so a backslash goes between names but not after the
        // last one. Names Squat and Lunge give Squat\Lunge, and a single name gives just that
        // name.
        while (i < this.subExercises.size()) {
            sb.append(((SpinnerSubExercise) this.subExercises.get(i)).getSubExerciseName());
            i++;
            if (i < this.subExercises.size()) {
                sb.append("\\");
            }
        }
        return sb.toString();
    }

    public int getExerciseNumber() {
        return this.exerciseNumber;
    }

    /**
     * Linear scan by id that returns on the first match; names are not compared.
     */
    public boolean hasSubExercise(int subExerciseId) {
        Iterator it = this.subExercises.iterator();
        while (it.hasNext()) {
            if (((SpinnerSubExercise) it.next()).getSubExerciseId() == subExerciseId) {
                return true;
            }
        }
        return false;
    }

    /**
     * True from two sub-exercises on; TrainingSession.hasSubExercises relays it.
     */
    public boolean hasMultipleSubExercises() {
        return this.subExercises.size() > 1;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * SpinnerExercise and can only be created through one.
     */
    public class SpinnerSubExercise {
        private String subExerciseName;
        private int subExerciseId;

        public SpinnerSubExercise(int subExerciseId, String subExerciseName) {
            this.subExerciseName = subExerciseName;
            this.subExerciseId = subExerciseId;
        }

        public int getSubExerciseId() {
            return this.subExerciseId;
        }

        public String getSubExerciseName() {
            return this.subExerciseName;
        }

        @Override
        public String toString() {
            return "SpinnerDataTrainingSubExercise{subExerciseName='" + this.subExerciseName + '\'' + ", subExerciseID=" + this.subExerciseId + '}';
        }
    }
}
