/*
 * Collects the exercises of one training session. Sub-exercises that share an exercise number are
 * merged into a single SpinnerExercise, and the list is handed out as pairs of number and joined
 * name. getProgramId returns the week number and getProgramType the day number passed to the
 * constructor.
 */
package app.model;

import android.util.Pair;

import app.common2.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

public class TrainingSession {
    private String category;
    private int dayNumber;
    private ArrayList exercises;
    private String title;
    private int weekNumber;

    public TrainingSession(String title, String category, int weekNumber, int dayNumber) {
        this.title = title;
        this.category = category;
        this.weekNumber = weekNumber;
        this.dayNumber = dayNumber;
        this.exercises = new ArrayList();
    }

    // Adds the sub-exercise to the exercise with the same number unless it is already there.
    public void addExercise(int exerciseNumber, int subExerciseId, String subExerciseName) {
        AppLog.t("addNewExercise, exerciseNumber:" + exerciseNumber + ", subExerciseID:" + subExerciseId + ", subExerciseName:" + subExerciseName);
        boolean found = false;
        // The loop stops at the first exercise with this number, so numbers stay unique while only
        // this method adds. Example: (3, 10, Squat) then (3, 11, Lunge) yields one exercise 3
        // named Squat\Lunge. Adding id 10 again with any name changes nothing.
        for (int index = 0; index < this.exercises.size() && !found; index++) {
            if (((SpinnerExercise) this.exercises.get(index)).getExerciseNumber() == exerciseNumber) {
                if (!((SpinnerExercise) this.exercises.get(index)).hasSubExercise(subExerciseId)) {
                    ((SpinnerExercise) this.exercises.get(index)).addSubExercise(subExerciseId, subExerciseName);
                }
                found = true;
            }
        }
        // With no match, a new exercise is appended, so the list keeps the order in which each
        // number first appeared.
        if (!found) {
            this.exercises.add(new SpinnerExercise(exerciseNumber, subExerciseId, subExerciseName));
        }
    }

    /**
     * Builds a new list on each call, in first-insertion order. Names are joined on every call,
     * and each call logs once per exercise.
     */
    public ArrayList<Pair<Integer, String>> getExercises() {
        ArrayList pairs = new ArrayList();
        Iterator it = this.exercises.iterator();
        while (it.hasNext()) {
            SpinnerExercise spinnerExercise = (SpinnerExercise) it.next();
            AppLog.t("getExercisePairs, getExerciseNumber():" + spinnerExercise.getExerciseNumber() + ", getExerciseName():" + spinnerExercise.getExerciseName());
            pairs.add(new Pair(Integer.valueOf(spinnerExercise.getExerciseNumber()), spinnerExercise.getExerciseName()));
        }
        return pairs;
    }

    public String getName() {
        // Joins title and category with a comma and space, for example "Legs, Strength".
        return this.title + ", " + this.category;
    }

    public int getProgramId() {
        return this.weekNumber;
    }

    public int getProgramType() {
        return this.dayNumber;
    }

    public boolean hasSubExercises(int index) {
        // index is a list position in insertion order, not an exercise number, and must be in
        // range or ArrayList throws.
        return ((SpinnerExercise) this.exercises.get(index)).hasMultipleSubExercises();
    }
}
