package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.cardio.CardioExerciseHistory;
import app.common2.DateTimeUtils;
import app.training.ApproachGroup;
import app.training.ExerciseGroup;
import app.training.ExerciseMeasure;
import app.training.Measurement;
import app.training.TrainingItem;

import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each public method opens the database with openDatabase and closes it with close() before
 * returning, except queryTable, which reads through whatever connection is already open. SQL is
 * assembled by concatenating the int parameters into the query text.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private final String dbPath;
    private final String databaseName;

    public ArrayList loadTrainingPlans(int trainingPlanNumber, int trainingNumber) {
        ArrayList<TrainingItem> trainings = new ArrayList<>();
        try {

            openDatabase();
            // MAX without GROUP BY always yields exactly one row, even when no completed run of
            // this plan and training exists. So moveToFirst succeeds and the -1 start value is
            // overwritten; with no match the column itself is NULL.
            String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans"
                    + " WHERE completeTrainingPlansPlanNumber=" + trainingPlanNumber
                    + " AND completeTrainingPlansTrainingNumber=" + trainingNumber;
            Cursor result = database.rawQuery(queryString, null);
            int lastTrainingPlansNumber = -1;
            if (result.moveToFirst()) {

                lastTrainingPlansNumber = result.getInt(result.getColumnIndex("maxV"));
            }

            // One row per planned approach of each summary exercise. The two LEFT JOINs keep rows
            // that have no rest time or no earlier result, and IFNULL turns those gaps into -1
            // rest, -1 last value and 0 last extra value.
            queryString = "SELECT trainingPlansApproachNumber,trainingPlansSummaryExerciseID,trainingPlansValue,trainingPlansExercisePosition,"
                    + "trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,"
                    + "_trainingMeasuresID,trainingMeasuresMeasureName,"
                    + "_trainingUnitsID,trainingUnitsLongName,trainingUnitsShortName,"
                    + "IFNULL(restingTimeTableTime, -1) AS restingTimeTableTime,"
                    + "IFNULL(completeTrainingPlansValue, -1) AS completeTrainingPlansValue,"
                    + "IFNULL(completeTrainingPlansExtraValue, 0) AS completeTrainingPlansExtraValue"
                    + " FROM trainingPlans"
                    + " JOIN trainingSummaryExercises ON trainingPlansSummaryExerciseID=_trainingSummaryExercisesID"
                    + " JOIN trainingExercises ON _trainingExercisesID=trainingSummaryExercisesExerciseID"
                    + " JOIN trainingMeasures ON _trainingMeasuresID=trainingSummaryExercisesMeasureid"
                    + " JOIN trainingUnits ON _trainingUnitsID=trainingMeasuresUnitID"
                    + " LEFT JOIN restingTimeTable ON restingTimeTableNTP=trainingPlansTrainingPlanNumber AND "
                    + "restingTimeTableNT=trainingPlansTrainingNumber AND "
                    + "restingTimeTableEN=trainingExercisesExerciseNumber AND "
                    + "restingTimeTableAN=trainingPlansApproachNumber"
                    + " LEFT JOIN completeTrainingPlans ON completeTrainingPlansPlanNumber=trainingPlansTrainingPlanNumber AND "
                    + "completeTrainingPlansTrainingNumber=trainingPlansTrainingNumber AND "
                    + "completeTrainingPlansSummaryExerciseID=trainingPlansSummaryExerciseID AND "
                    + "(completeTrainingPlansApproachNumber=trainingPlansApproachNumber"
                    + " OR (completeTrainingPlansApproachNumber=1 AND trainingPlansApproachNumber=-1)) AND "
                    + "completeTrainingPlansNumber=" + (lastTrainingPlansNumber)
                    + " WHERE trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND "
                    + "trainingPlansTrainingNumber=" + trainingNumber
                    + " ORDER BY trainingPlansExercisePosition ASC,"
                    + "trainingExercisesExerciseNumber ASC, "
                    + "_trainingExercisesID ASC, "
                    + "trainingPlansApproachNumber ASC ";
            result = database.rawQuery(queryString, null);

            if (result.moveToFirst()) {

                // Column indices are resolved once from the first row and reused for every row.
                int POSITION_IDX = result.getColumnIndex("trainingPlansApproachNumber");
                    int APPROACH_REST_IDX = result.getColumnIndex("restingTimeTableTime");
                    int SUMMARY_EXERCISE_IDX = result.getColumnIndex("trainingPlansSummaryExerciseID");
                    int VALUE_IDX = result.getColumnIndex("trainingPlansValue");
                    int TRAINING_LAST_VALUE_IDX = result.getColumnIndex("completeTrainingPlansValue");
                    int TRAINING_LAST_EXTRA_VALUE_IDX = result.getColumnIndex("completeTrainingPlansExtraValue");


                    int EXERCISE_POSITION_IDX = result.getColumnIndex("trainingExercisesExerciseNumber");
                    int EXERCISE_ID_IDX = result.getColumnIndex("_trainingExercisesID");
                    int EXERCISE_NAME_IDX = result.getColumnIndex("trainingExercisesExerciseName");

                    int MEASURE_ID_IDX = result.getColumnIndex("_trainingMeasuresID");
                    int MEASURE_NAME_IDX = result.getColumnIndex("trainingMeasuresMeasureName");

                    int UNIT_ID_IDX = result.getColumnIndex("_trainingUnitsID");
                    int UNIT_NAME_IDX = result.getColumnIndex("trainingUnitsLongName");
                    int UNIT_SHORT_NAME_IDX = result.getColumnIndex("trainingUnitsShortName");


                    TrainingItem ti = new TrainingItem();
                    ExerciseGroup exercise = new ExerciseGroup();


                    // Seed the current item and exercise from the first row so that its first
                    // comparison in the loop counts as the same group.
                    ti.exerciseNumber=result.getInt(EXERCISE_POSITION_IDX);
                    exercise.id = result.getInt(EXERCISE_ID_IDX);
                    exercise.name = result.getString(EXERCISE_NAME_IDX);


                    // Rows are grouped into training items by exercise number and, inside them, by exercise id
                    do {
                        if (ti.exerciseNumber== result.getInt(EXERCISE_POSITION_IDX)) {


                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.lastValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.lastExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            // Approach -1 is stored as approach 1, with its planned value forced
                            // to -1.
                            if (result.getInt(POSITION_IDX) == -1) {
                                measurementItem.value = -1;
                                ti.addApproach(1, -1L, measurementItem);
                            } else {
                                ti.addApproach(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX), measurementItem);
                            }

                            if (exercise.id == result.getInt(EXERCISE_ID_IDX)) {
                                // Only approach 1 or -1 rows add a measure, so each measure
                                // appears once per exercise rather than once per approach. For
                                // example, 3 approaches of one measure still give one
                                // ExerciseMeasure.
                                if (result.getInt(POSITION_IDX) == -1 || result.getInt(POSITION_IDX) == 1) {
                                    ExerciseMeasure measure = new ExerciseMeasure();
                                    measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                    measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                    exercise.measures.add(measure);
                                }
                            } else {
                                // The exercise id changed inside the same exercise number: store
                                // the finished group and start one for this row's exercise.
                                ti.exercises.add(exercise);
                                exercise = new ExerciseGroup();
                                exercise.id = result.getInt(EXERCISE_ID_IDX);
                                exercise.name = result.getString(EXERCISE_NAME_IDX);
                                if (result.getInt(POSITION_IDX) == -1||result.getInt(POSITION_IDX) == 1) {
                                    ExerciseMeasure measure = new ExerciseMeasure();
                                    measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                    measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                    exercise.measures.add(measure);
                                }
                            }

                        } else {
                            // The exercise number changed: close the current exercise and item,
                            // then build new ones from this row exactly as the first row of a
                            // group.
                            ti.exercises.add(exercise);
                            trainings.add(ti);
                            ti = new TrainingItem();
                            ti.exerciseNumber= result.getInt(EXERCISE_POSITION_IDX);
                            exercise = new ExerciseGroup();
                            exercise.id = result.getInt(EXERCISE_ID_IDX);
                            exercise.name = result.getString(EXERCISE_NAME_IDX);

                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.lastValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.lastExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            if (result.getInt(POSITION_IDX) == -1) {
                                measurementItem.value = -1;
                                ti.addApproach(1, result.getLong(APPROACH_REST_IDX), measurementItem);
                            } else {
                                ti.addApproach(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX), measurementItem);
                            }

                            if (result.getInt(POSITION_IDX) == -1||result.getInt(POSITION_IDX) == 1) {
                                ExerciseMeasure measure = new ExerciseMeasure();
                                measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                                measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                                exercise.measures.add(measure);
                            }

                        }

                    } while (result.moveToNext());
                    // The last group is only stored here, because the loop adds a group only when
                    // the next row differs.
                    ti.exercises.add(exercise);
                    trainings.add(ti);


            }

            for (TrainingItem exerciseData : trainings) {
                for (ApproachGroup approachData : exerciseData.approaches) {

                    // Passes one past the latest completed run number of this plan and training;
                    // loadCompletedPlans passes its previous run number unchanged.
                    approachData.setExerciseSummaries(queryExerciseSummaries(database, (lastTrainingPlansNumber + 1), trainingPlanNumber,trainingNumber, exerciseData.exerciseNumber, approachData.approachNumber));
                }
            }
            result.close();
            close();

        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }

        // After a reported SQLiteException, whatever items were collected before it are returned,
        // possibly none.
        return trainings;

    }

    public int insertCompletedPlan(int trainingPlanNumber, int trainingNumber, int year, int month, int monthDay, int time_hour, int time_min) {
        int newCompletedTrnPlanNumber = 1;
        try {
            openDatabase();

            // The maximum is taken over all plans and trainings, so a run number is unique across
            // the whole table, not per plan. For example, a current maximum of 7 makes the new run
            // 8.
            String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxNumber FROM completeTrainingPlans";
            Cursor result = database.rawQuery(queryString, null);
            if (result.moveToFirst()) {
                newCompletedTrnPlanNumber += result.getInt(result.getColumnIndex("maxNumber"));


            }
            // Copies every planned row of this plan and training into the new run. Each copy is
            // stamped with the given date and time and starts with ApproachFinished set to 0.
            queryString =
                    "INSERT INTO completeTrainingPlans("
                    + "completeTrainingPlansNumber,"
                    + "completeTrainingPlansPlanNumber,"
                    + "completeTrainingPlansPlanName,"
                    + "completeTrainingPlansTrainingNumber,"
                    + "completeTrainingPlansTrainingName,"
                    + "completeLastTrainingPlansDateYear,"
                    + "completeLastTrainingPlansDateMonth,"
                    + "completeLastTrainingPlansDateMonthDay,"
                    + "completeLastTrainingPlansDateTimeHour,"
                    + "completeLastTrainingPlansDateTimeMin,"
                    + "completeTrainingPlansApproachNumber,"
                    + "completeTrainingPlansApproachFinished,"
                    + "completeTrainingPlansSummaryExerciseID,"
                    + "completeTrainingPlansValue,"
                    + "completeTrainingPlansExercisePosition) "
                    + "SELECT " +newCompletedTrnPlanNumber+","
                    + "trainingPlansTrainingPlanNumber,"
                    + "trainingPlansTrainingPlanName,"
                    + "trainingPlansTrainingNumber,"
                    + "trainingPlansTrainingName,"
                    + year + ","
                    + month + ","
                    + monthDay + ","
                    + time_hour + ","
                    + time_min + ","
                    + "trainingPlansApproachNumber,"
                    + "0" + ","
                    + "trainingPlansSummaryExerciseID,"
                    + "trainingPlansValue,"
                    + "trainingPlansExercisePosition"

                    + " FROM trainingPlans WHERE "
                    + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND "
                    + "trainingPlansTrainingNumber=" + trainingNumber ;
            database.execSQL(queryString);
            // This has no run filter, so every stored -1 approach in the table becomes 1, not only
            // those of the new run.
            queryString ="UPDATE completeTrainingPlans" +
                    " SET completeTrainingPlansApproachNumber= 1" +
                    " WHERE completeTrainingPlansApproachNumber=-1";
            database.execSQL(queryString);
            result.close();
            close();

        } catch (SQLiteException ex) {
             Xbb.getInstance().onError(ex);
        }
        // The computed number is returned whether or not the statements succeeded; failures are
        // only passed to onError.
        return newCompletedTrnPlanNumber;
    }



    /**
     * Copies every cardio entry recorded on the day of dateFrom onto each day from
     * selectedDateFrom through selectedDateTo. Each copy keeps the entry's time of day. Returns
     * false only when an SQLiteException is reported.
     */
    public boolean copyCardioHistory(Calendar dateFrom, Calendar selectedDateFrom, Calendar selectedDateTo) {
        try {
            openDatabase();

            Calendar nowFrom = Calendar.getInstance();
            Calendar nowTo = Calendar.getInstance();

            // Work on copies so the caller's selected dates are not modified.
            nowFrom.setTimeInMillis(selectedDateFrom.getTimeInMillis());
            nowTo.setTimeInMillis(selectedDateTo.getTimeInMillis());

            DateTimeUtils.setTimeOfDay(nowFrom, 0, 0, 0);
            DateTimeUtils.setTimeOfDay(nowTo, 23, 59, 59);

            // dateFrom is modified in place. The caller's Calendar ends this method set to
            // 23:59:59 of its day.
            DateTimeUtils.truncateToDay(dateFrom);
            // Dates are stored as whole seconds since the epoch, narrowed to int.
            int from = (int) (dateFrom.getTimeInMillis() / 1000L);

            DateTimeUtils.setTimeOfDay(dateFrom, 23, 59, 59);

            int to = (int) (dateFrom.getTimeInMillis() / 1000L);

            // Both bounds are strict, so entries stamped exactly at 00:00:00 or 23:59:59 of the
            // source day are not copied.
            String sql = "SELECT * FROM cardioExerciseHistory WHERE date>" + from + " AND date<" + to;

            Cursor cursor = database.rawQuery(sql, null);

            ArrayList<CardioExerciseHistory> items = new ArrayList<>();
            if (cursor.moveToFirst()) {

                do {
                    CardioExerciseHistory item = new CardioExerciseHistory(cursor.getInt(cursor.getColumnIndex("id")),
                                                                           cursor.getInt(cursor.getColumnIndex("date")),
                                                                           cursor.getString(cursor.getColumnIndex("bId")),
                                                                           cursor.getString(cursor.getColumnIndex("name")),
                                                                           cursor.getDouble(cursor.getColumnIndex("coef")),
                                                                           cursor.getInt(cursor.getColumnIndex("time")));

                    items.add(item);
                } while (cursor.moveToNext());
            }

            if (!items.isEmpty()) {
                // The added 1000 ms turns the inclusive end second into a whole day. For a
                // three-day range, 00:00:00 to 23:59:59 two days later is 259199000 ms, plus 1000
                // gives 259200000, which is 3 days.
                long millis = Math.abs(nowTo.getTimeInMillis() - nowFrom.getTimeInMillis() + 1000L);
                // whole days in the selected range (integer division)
                int days = Math.round(millis / (1000L * 60 * 60 * 24));

                // All copies are inserted in one transaction, so they are committed together.
                database.beginTransaction();
                Calendar itemDate = Calendar.getInstance();
                for (int i = 0; i < days; i++) {

                    for (CardioExerciseHistory item : items) {

                        // Build each copy from the target day's date and the source entry's hour,
                        // minute and second.
                        itemDate.setTimeInMillis(item.getDate() * 1000L);

                        nowFrom.set(Calendar.HOUR_OF_DAY, itemDate.get(Calendar.HOUR_OF_DAY));
                        nowFrom.set(Calendar.MINUTE, itemDate.get(Calendar.MINUTE));
                        nowFrom.set(Calendar.SECOND, itemDate.get(Calendar.SECOND));

                        ContentValues values = new ContentValues();
                        // id is not put, so each copy gets a new row id; name, coef, bId and time
                        // are copied unchanged.
                        values.put("name", item.getName());
                        values.put("coef", item.getCoef());
                        values.put("date", (int) (nowFrom.getTimeInMillis() / 1000));
                        values.put("bId", item.getBId());
                        values.put("time", item.getTime());

                        database.insert("cardioExerciseHistory", null, values);

                    }
                    // nowFrom keeps the last copied time of day, but the next pass overwrites
                    // hour, minute and second for every entry anyway.
                    nowFrom.add(Calendar.DAY_OF_YEAR, 1);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }

            cursor.close();
            close();

            // Also returned when the source day has no entries, in which case nothing is inserted.
            return true;
        }catch (SQLiteException ex){
            ex.printStackTrace();
            Xbb.getInstance().onError(ex);
            return false;
        }
    }

    /**
     * Loads one completed run and pairs each of its approaches with the same approach from the
     * most recent other run of this plan and training.
     */
    public ArrayList loadCompletedPlans(int completedTrainingPlansNumber,int trainingPlanNumber,int trainingNumber) {
        ArrayList<TrainingItem> trainings = new ArrayList<>();
        try {

                openDatabase();
                // Excluding the run being shown makes the maximum the latest other run. As in
                // loadTrainingPlans, MAX always returns one row.
                String queryString = "SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans"
                        + " WHERE completeTrainingPlansPlanNumber=" + trainingPlanNumber
                        + " AND completeTrainingPlansTrainingNumber=" + trainingNumber
                        + " AND completeTrainingPlansNumber<>" + completedTrainingPlansNumber;
                Cursor result = database.rawQuery(queryString, null);
                int lastTrainingPlansNumber = -1;
                if (result.moveToFirst()) {

                    lastTrainingPlansNumber = result.getInt(result.getColumnIndex("maxV"));
                }
                if (lastTrainingPlansNumber == completedTrainingPlansNumber) {
                    lastTrainingPlansNumber = -1;
                }

                // FSTTBL is the run being shown and TBL is the earlier run supplying the last
                // values. A missing earlier value reads as -1, and a missing extra value reads as
                // 0.
                queryString = "SELECT FSTTBL.completeTrainingPlansApproachNumber,"
                        + "FSTTBL.completeTrainingPlansApproachFinished,"
                        + "FSTTBL.completeTrainingPlansSummaryExerciseID,"
                        + "FSTTBL.completeTrainingPlansValue,"
                        + "FSTTBL.completeTrainingPlansExtraValue,"
                        + "FSTTBL.completeTrainingPlansExercisePosition,"
                        + "trainingExercisesExerciseNumber,"
                        + "_trainingExercisesID,"
                        + "trainingExercisesExerciseName,"
                        + "_trainingMeasuresID,"
                        + "trainingMeasuresMeasureName,"
                        + "_trainingUnitsID,"
                        + "trainingUnitsLongName,"
                        + "trainingUnitsShortName,"
                        +"IFNULL(restingTimeTableTime, -1) AS restingTimeTableTime, "
                        +"IFNULL( TBL.completeTrainingPlansValue, -1) AS lastTrainingVal, "
                        +"IFNULL( TBL.completeTrainingPlansExtraValue, 0) AS lastTrainingExtraVal "
                        + "FROM completeTrainingPlans AS FSTTBL "
                        + " JOIN trainingSummaryExercises"
                        + " ON  FSTTBL.completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID"
                        + " JOIN trainingExercises"
                        + " ON _trainingExercisesID=trainingSummaryExercisesExerciseID"
                        + " JOIN trainingMeasures"
                        + " ON _trainingMeasuresID=trainingSummaryExercisesMeasureid"
                        + " JOIN trainingUnits"
                        + " ON _trainingUnitsID=trainingMeasuresUnitID"
                        + " LEFT JOIN restingTimeTable"
                        + " ON restingTimeTableNTP= FSTTBL.completeTrainingPlansPlanNumber AND "
                        + "restingTimeTableNT= FSTTBL.completeTrainingPlansTrainingNumber AND "
                        + "restingTimeTableEN=trainingExercisesExerciseNumber AND "
                        + "restingTimeTableAN= FSTTBL.completeTrainingPlansApproachNumber"

                        +" LEFT JOIN completeTrainingPlans AS TBL "
                        + " ON  TBL.completeTrainingPlansPlanNumber= FSTTBL.completeTrainingPlansPlanNumber AND "
                        + " TBL.completeTrainingPlansTrainingNumber= FSTTBL.completeTrainingPlansTrainingNumber AND "
                        + " TBL.completeTrainingPlansSummaryExerciseID= FSTTBL.completeTrainingPlansSummaryExerciseID AND "
                        + " TBL.completeTrainingPlansApproachNumber= FSTTBL.completeTrainingPlansApproachNumber AND "
                        + " TBL.completeTrainingPlansNumber=" +(lastTrainingPlansNumber)

                        + " WHERE "
                        + " FSTTBL.completeTrainingPlansNumber=" + completedTrainingPlansNumber
                        + " ORDER BY "
                        + " FSTTBL.completeTrainingPlansExercisePosition ASC,"
                        + "trainingExercisesExerciseNumber ASC, "
                        + "_trainingExercisesID ASC, "
                        + " FSTTBL.completeTrainingPlansApproachNumber ASC ";

                result = database.rawQuery(queryString, null);

                if (result.moveToFirst()) {

                    int POSITION_IDX = result.getColumnIndex("completeTrainingPlansApproachNumber");
                    int APPROACH_REST_IDX = result.getColumnIndex("restingTimeTableTime");
                    int APPROACH_FINISHED_IDX = result.getColumnIndex("completeTrainingPlansApproachFinished");
                    int SUMMARY_EXERCISE_IDX = result.getColumnIndex("completeTrainingPlansSummaryExerciseID");
                    int VALUE_IDX = result.getColumnIndex("completeTrainingPlansValue");
                    int VALUE2_IDX = result.getColumnIndex("completeTrainingPlansExtraValue");
                    int TRAINING_LAST_VALUE_IDX = result.getColumnIndex("lastTrainingVal");
                    int TRAINING_LAST_EXTRA_VALUE_IDX = result.getColumnIndex("lastTrainingExtraVal");

                    int EXERCISE_POSITION_IDX = result.getColumnIndex("trainingExercisesExerciseNumber");
                    int EXERCISE_ID_IDX = result.getColumnIndex("_trainingExercisesID");
                    int EXERCISE_NAME_IDX = result.getColumnIndex("trainingExercisesExerciseName");

                    int MEASURE_ID_IDX = result.getColumnIndex("_trainingMeasuresID");
                    int MEASURE_NAME_IDX = result.getColumnIndex("trainingMeasuresMeasureName");

                    int UNIT_ID_IDX = result.getColumnIndex("_trainingUnitsID");
                    int UNIT_NAME_IDX = result.getColumnIndex("trainingUnitsLongName");
                    int UNIT_SHORT_NAME_IDX = result.getColumnIndex("trainingUnitsShortName");


                    TrainingItem ti = new TrainingItem();
                    ti.exerciseNumber=result.getInt(EXERCISE_POSITION_IDX);

                    // Grouped by exercise number only. Exercises inside a group are handed to
                    // addExerciseMeasure on every row, not only approach 1 rows as in
                    // loadTrainingPlans.
                    do {
                        if (ti.exerciseNumber== result.getInt(EXERCISE_POSITION_IDX)) {
                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.extraValue = result.getDouble(VALUE2_IDX);
                            measurementItem.lastValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.lastExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);


                            // Approach -1 is shown as approach 1 with value -1. The finished flag
                            // is passed through as stored.
                            if(result.getInt(POSITION_IDX)==-1){
                                measurementItem.value=-1;
                                ti.addCompletedApproach(1, result.getLong(APPROACH_REST_IDX), measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            else{
                                ti.addCompletedApproach(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX),measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            ExerciseMeasure measure = new ExerciseMeasure();
                            measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                            measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));
                            ti.addExerciseMeasure(result.getString(EXERCISE_NAME_IDX),result.getInt(EXERCISE_ID_IDX),measure);
                        } else {

                            trainings.add(ti);
                            ti = new TrainingItem();
                            ti.exerciseNumber= result.getInt(EXERCISE_POSITION_IDX);

                            Measurement measurementItem =new Measurement();
                            measurementItem.summaryExerciseId = result.getInt(SUMMARY_EXERCISE_IDX);
                            measurementItem.measureId = result.getInt(MEASURE_ID_IDX);
                            measurementItem.value = result.getDouble(VALUE_IDX);
                            measurementItem.extraValue = result.getDouble(VALUE2_IDX);
                            measurementItem.lastValue = result.getDouble(TRAINING_LAST_VALUE_IDX);
                            measurementItem.lastExtraValue = result.getDouble(TRAINING_LAST_EXTRA_VALUE_IDX);

                            if(result.getInt(POSITION_IDX)==-1){
                                measurementItem.value=-1;
                                ti.addCompletedApproach(1, result.getLong(APPROACH_REST_IDX), measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }
                            else{
                                ti.addCompletedApproach(result.getInt(POSITION_IDX), result.getLong(APPROACH_REST_IDX),measurementItem,result.getInt(APPROACH_FINISHED_IDX));
                            }

                            ExerciseMeasure measure = new ExerciseMeasure();
                            measure.setMeasure(result.getInt(SUMMARY_EXERCISE_IDX), result.getInt(MEASURE_ID_IDX), result.getString(MEASURE_NAME_IDX));
                            measure.setUnit(result.getInt(UNIT_ID_IDX), result.getString(UNIT_NAME_IDX), result.getString(UNIT_SHORT_NAME_IDX));

                            ti.addExerciseMeasure(result.getString(EXERCISE_NAME_IDX),result.getInt(EXERCISE_ID_IDX),measure);

                        }

                    } while (result.moveToNext());
                    // Stores the last group, which the loop never reaches.
                    trainings.add(ti);

                }

            for (TrainingItem exerciseData : trainings) {
                for (ApproachGroup approachData : exerciseData.approaches) {

                    // The earlier run number is passed as is here; loadTrainingPlans passes its
                    // value plus one.
                    approachData.setExerciseSummaries(queryExerciseSummaries(database, lastTrainingPlansNumber, trainingPlanNumber,trainingNumber, exerciseData.exerciseNumber, approachData.approachNumber));
                }
            }
            result.close();
            close();

        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }

        return trainings;

    }



    /**
     * Uses the database field without opening it, so a connection must already be open. Returns
     * null after a reported SQLiteException; otherwise the caller owns and must close the cursor.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection,String[] selectionArgs,String groupBy,String having,String orderBy){
        Cursor c=null;
       try{
           c =database.query(tableName,columns,selection,selectionArgs,groupBy,having,orderBy);
       }catch (SQLiteException ex){
           Xbb.getInstance().onError(ex);
       }
       return c;
    }


    public long getLastTrainingTime(int completeTrainingPlanNumber){
        long lastTrainingTimerVal=-1;
        try {

                openDatabase();
                // Takes the largest stored training time among the rows of one completed run.
                String sqlQuery ="SELECT MAX(completeLastTrainingPlansTrainingTime) AS maxTimerValue"
                + " FROM completeTrainingPlans"
                + " WHERE completeTrainingPlansNumber="
                + completeTrainingPlanNumber;
                Cursor dateTimeTableCursor = database.rawQuery(sqlQuery, null);
                // MAX always yields one row, so the -1 default remains only when an
                // SQLiteException is reported.
                if(dateTimeTableCursor.moveToFirst()) lastTrainingTimerVal=
                        dateTimeTableCursor.getLong(dateTimeTableCursor.getColumnIndex("maxTimerValue"));
                dateTimeTableCursor.close();
            close();
        }catch (SQLiteException ex){
            Xbb.getInstance().onError(ex);
        }
        return lastTrainingTimerVal;
    }


    /**
     * Only coef and time are changed; date, name and bId of the row stay as they were. Returns
     * false only when an SQLiteException is reported.
     */
    public boolean updateCardioHistory(CardioExerciseHistory item) {
        try {

            openDatabase();

            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("coef", item.getCoef());
            values.put("time", item.getTime());

            // Matches the row by its id alone.
            database.update("cardioExerciseHistory", values, "id=" + item.getId(), null);

            database.setTransactionSuccessful();
            database.endTransaction();

            close();

            return true;
        }catch (SQLiteException ex){
            ex.printStackTrace();
            Xbb.getInstance().onError(ex);

            return false;
        }
    }
}
