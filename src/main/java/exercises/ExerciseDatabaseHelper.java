package exercises;

import android.content.ContentValues;

import java.util.ArrayList;

import app.database2.MainDataBaseHelper;
import app.ui.adapter.ExerciseItem;
import app.ui.adapter.ViewState;
import bridetec.ui.Xbb;

/**
 * Fills the exercise tables of the main database (units, measures, muscle groups, exercises) with
 * the exercises the app starts with, on the first start only. Units, measures and muscle groups get
 * language number 2, which every language lists. Measure 1 is the stopwatch and measure 2 the
 * timer, the two ids the training screens treat as time measures; muscle group 0 is the "no group"
 * entry. Exercises are written once for each app language (0 English, 1 Russian).
 */
public class ExerciseDatabaseHelper {

    private static final int ANY_LANGUAGE = 2;

    private static final int MEASURE_STOPWATCH = 1;
    private static final int MEASURE_TIMER = 2;
    private static final int MEASURE_WEIGHT = 3;
    private static final int MEASURE_REPETITIONS = 4;
    private static final int MEASURE_DISTANCE = 5;

    private final MainDataBaseHelper database;

    public ExerciseDatabaseHelper() {
        this.database = Xbb.getInstance().getDataComponent();
    }

    /**
     * Does nothing when measures are stored already, so a second run keeps the user's changes.
     */
    public void create() {
        if (database.getMaxValue("trainingMeasures", "_trainingMeasuresID") > 0) {
            return;
        }

        // Units 1 to 4, in this order.
        database.insertTrainingUnit("Seconds", "sec", ANY_LANGUAGE);
        database.insertTrainingUnit("Kilograms", "kg", ANY_LANGUAGE);
        database.insertTrainingUnit("Times", "times", ANY_LANGUAGE);
        database.insertTrainingUnit("Kilometres", "km", ANY_LANGUAGE);

        // Measures 1 to 5, in the order of the MEASURE_ constants.
        database.insertTrainingMeasure("Stopwatch", 1, ANY_LANGUAGE);
        database.insertTrainingMeasure("Timer", 1, ANY_LANGUAGE);
        database.insertTrainingMeasure("Weight", 2, ANY_LANGUAGE);
        database.insertTrainingMeasure("Repetitions", 3, ANY_LANGUAGE);
        database.insertTrainingMeasure("Distance", 4, ANY_LANGUAGE);

        ContentValues noGroup = new ContentValues();
        noGroup.put("_muscleGroupsID", 0);
        noGroup.put("muscleGroupsMuscleGroupName", "No group");
        noGroup.put("muscleGroupsLanguageNumber", ANY_LANGUAGE);
        database.insertValues("muscleGroups", noGroup);
        // Groups 1 to 6, in this order.
        database.insertMuscleGroup("Chest", ANY_LANGUAGE);
        database.insertMuscleGroup("Back", ANY_LANGUAGE);
        database.insertMuscleGroup("Legs", ANY_LANGUAGE);
        database.insertMuscleGroup("Shoulders", ANY_LANGUAGE);
        database.insertMuscleGroup("Arms", ANY_LANGUAGE);
        database.insertMuscleGroup("Abs", ANY_LANGUAGE);

        for (int language = 0; language <= 1; language++) {
            addExercise("Bench press", 1, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Push-ups", 1, language, MEASURE_REPETITIONS);
            addExercise("Pull-ups", 2, language, MEASURE_REPETITIONS);
            addExercise("Deadlift", 2, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Squat", 3, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Lunges", 3, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Overhead press", 4, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Biceps curl", 5, language, MEASURE_WEIGHT, MEASURE_REPETITIONS);
            addExercise("Triceps dips", 5, language, MEASURE_REPETITIONS);
            addExercise("Crunches", 6, language, MEASURE_REPETITIONS);
            addExercise("Plank", 6, language, MEASURE_STOPWATCH);
            addExercise("Running", 0, language, MEASURE_DISTANCE, MEASURE_STOPWATCH);
        }
    }

    /**
     * One exercise under a new exercise number, in the shape the exercise editor saves.
     */
    private void addExercise(String name, int muscleGroupId, int language, int... measures) {
        ViewState exercise = new ViewState();
        exercise.text = name;
        exercise.count = muscleGroupId;
        exercise.subtitle = "";
        for (int measure : measures) {
            ExerciseItem item = new ExerciseItem();
            item.type = measure;
            exercise.items.add(item);
        }
        ArrayList<ViewState> list = new ArrayList<>();
        list.add(exercise);
        database.saveMicroModels(list, language);
    }
}
