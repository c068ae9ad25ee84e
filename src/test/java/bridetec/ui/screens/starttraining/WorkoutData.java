/*
 * Writes fixed rows into the app database through MainDataBaseHelper.insertValues for the workout
 * and history tests. seedPlan lays down units, measures, the exercise, its summary rows and the
 * plan rows. seedSession adds completed-session rows that refer to ids seedPlan writes (plan 1,
 * training 1, summary exercise 3), so both are called in that order. values turns alternating keys
 * and values into ContentValues.
 */
package bridetec.ui.screens.starttraining;

import android.content.ContentValues;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;

/**
 * Input for the workout tests, written through the app's own database helper: plan 1 "Legs" with
 * training 1 "Day A" holding one exercise, "Squat", measured by weight (measure 3, a number) and
 * time (measure 1, a stopwatch), one approach planned at 40 kg.
 */
public final class WorkoutData {

    public static void seedPlan() {
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        // Units go in first, then the measures that point at them by unit id, then the exercise.
        db.insertValues("trainingUnits", values("_trainingUnitsID", 1, "trainingUnitsLongName", "kilogram", "trainingUnitsShortName", "kg"));
        db.insertValues("trainingUnits", values("_trainingUnitsID", 2, "trainingUnitsLongName", "second", "trainingUnitsShortName", "s"));
        db.insertValues("trainingMeasures", values("_trainingMeasuresID", 3, "trainingMeasuresMeasureName", "Weight", "trainingMeasuresUnitID", 1));
        db.insertValues("trainingMeasures", values("_trainingMeasuresID", 1, "trainingMeasuresMeasureName", "Time", "trainingMeasuresUnitID", 2));
        db.insertValues("trainingExercises", values("_trainingExercisesID", 1, "trainingExercisesExerciseNumber", 1, "trainingExercisesExerciseName", "Squat"));
        // One summary row and one plan row per measure. The summary id reuses the measure id, so
        // summary 3 is Weight and summary 1 is Time; the plan value is 40 for weight and 0 for
        // time.
        for (int measure : new int[] {3, 1}) {
            db.insertValues("trainingSummaryExercises", values("_trainingSummaryExercisesID", measure, "trainingSummaryExercisesExerciseID", 1, "trainingSummaryExercisesMeasureid", measure));
            db.insertValues("trainingPlans", values("trainingPlansTrainingPlanNumber", 1, "trainingPlansTrainingPlanName", "Legs", "trainingPlansTrainingNumber", 1,
                    "trainingPlansTrainingName", "Day A", "trainingPlansSummaryExerciseID", measure, "trainingPlansApproachNumber", 1, "trainingPlansValue", measure == 3 ? 40 : 0));
        }
    }

    /**
     * Session 1 of the plan with one weight row per approach; finished marks the session done.
     */
    public static void seedSession(boolean finished, double... weights) {
        for (int i = 0; i < weights.length; i++) {
            // Weight i becomes approach i + 1, and every row is marked as a finished approach with
            // the same stored training time.
            ContentValues row = values("completeTrainingPlansNumber", 1, "completeTrainingPlansPlanNumber", 1, "completeTrainingPlansTrainingNumber", 1,
                    "completeTrainingPlansSummaryExerciseID", 3, "completeTrainingPlansApproachNumber", i + 1, "completeTrainingPlansApproachFinished", 1,
                    "completeTrainingPlansTrainingFinished", finished ? 1 : 0, "completeLastTrainingPlansTrainingTime", 1800000);
            // These go in with put directly, because values() handles only String and Integer
            // values.
            row.put("completeTrainingPlansPlanName", "Legs");
            row.put("completeTrainingPlansTrainingName", "Day A");
            row.put("completeTrainingPlansValue", weights[i]);
            Xbb.getInstance().getDataComponent().insertValues("completeTrainingPlans", row);
        }
    }

    /**
     * Reads keys at even indexes and values at the following odd ones. A non-String value is cast
     * to Integer, so a Long or Double throws ClassCastException, and an odd count throws on the
     * last key. Example: values("a", 1, "b", "x") gives a=1 and b="x".
     */
    static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof String) {
                values.put((String) pairs[i], (String) pairs[i + 1]);
            } else {
                values.put((String) pairs[i], (Integer) pairs[i + 1]);
            }
        }
        return values;
    }
}
