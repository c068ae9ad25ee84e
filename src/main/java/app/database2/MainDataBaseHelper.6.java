package app.database2;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import java.util.ArrayList;

import bridetec.ui.Xbb;
import app.food.FoodEntry;
import app.ui.training.Exercise;
import app.ui.training.ExerciseGroup;
import app.ui.training.ExerciseMeasure;
import training.TrainingItem;

public class MainDataBaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private final String databaseName2;
    private final String cydebexTableSql;

    /**
     * Возвращает список групп упражнений тренировки с массивом мышечных групп.
     *
     * @param trainingPlanNumber Номер плана тренировок
     * @param trainingNumber     Номер тренировки в плане
     * @return Список групп упражнений
     */
    public ArrayList loadTrainingExercises(int trainingPlanNumber, int trainingNumber, String emptyMuscleGroupName) {

        String sql;
        Cursor cursor;
        ArrayList<ExerciseGroup> groups;
        ExerciseGroup group;
        ExerciseMeasure measure;
        Exercise exercise;
        ArrayList temp;
        boolean isUnique;

        openDatabase();

        groups = new ArrayList<ExerciseGroup>();

        // The row order is required: the loop below merges each row into the group, exercise and
        // measure of the row before it. Rows must be sorted by exercise number, then exercise id,
        // then measure id. Any other order splits one exercise or measure into several entries.
        sql = "select trainingPlansApproachNumber,trainingPlansValue,trainingPlansExercisePosition,"
                + "trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,"
                + "_muscleGroupsID,muscleGroupsMuscleGroupName,"
                + "_trainingMeasuresID,trainingMeasuresMeasureName,trainingUnitsShortName from trainingPlans,trainingExercises,"
                + "trainingSummaryExercises,muscleGroups,trainingMeasures,trainingUnits"
                + " where "
                + "trainingPlansSummaryExerciseID=_trainingSummaryExercisesID and "
                + "trainingSummaryExercisesExerciseID=_trainingExercisesID and "
                + "trainingSummaryExercisesMeasureid=_trainingMeasuresID and "
                + "trainingExercisesMuscleGroupID=_muscleGroupsID and "
                + "trainingMeasuresUnitID=_trainingUnitsID and "
                + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " and "
                + "trainingPlansTrainingNumber=" + trainingNumber
                + " order by "
                + "trainingPlansExercisePosition asc,"
                + "trainingExercisesExerciseNumber asc,_trainingExercisesID asc,_trainingMeasuresID asc";

        cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            int approachNumberIndex = cursor.getColumnIndex("trainingPlansApproachNumber");
            int valueex = cursor.getColumnIndex("trainingPlansValue");

            int numberex = cursor.getColumnIndex("trainingExercisesExerciseNumber");
            int idex = cursor.getColumnIndex("_trainingExercisesID");
            int nameex = cursor.getColumnIndex("trainingExercisesExerciseName");

            int muscleGroupsID = cursor.getColumnIndex("_muscleGroupsID");
            int mgsname = cursor.getColumnIndex("muscleGroupsMuscleGroupName");

            int measId = cursor.getColumnIndex("_trainingMeasuresID");
            int measname = cursor.getColumnIndex("trainingMeasuresMeasureName");
            int measUnit = cursor.getColumnIndex("trainingUnitsShortName");

            group = new ExerciseGroup();
            exercise = new Exercise();
            measure = new ExerciseMeasure();

            group.order = cursor.getInt(numberex);
            // position holds the exercise row id, which later rows are compared against to tell
            // exercises apart.
            exercise.position = cursor.getInt(idex);
            exercise.name = cursor.getString(nameex);
            // 0 - без мышечной группы
            if (cursor.getInt(muscleGroupsID) == 0) {
                exercise.muscleGroups.add(emptyMuscleGroupName);
            } else {
                exercise.muscleGroups.add(cursor.getString(mgsname));
            }
            measure.type = cursor.getInt(measId);
            measure.label = cursor.getString(measname);
            measure.unit = cursor.getString(measUnit);
            measure.endValue = cursor.getDouble(valueex);
            measure.startValue = cursor.getDouble(valueex);
            temp = new ArrayList();
            // temp holds the muscle group ids already added for the current exercise. It is seeded
            // here because the first row's group was added just above.
            temp.add(cursor.getInt(muscleGroupsID));
            // Each row takes one of three paths. Same group and same exercise merges into the
            // current exercise. Same group with a new exercise id closes the exercise and starts
            // another. A new exercise number closes the exercise and the group and starts both
            // again.
            do {
                if (group.order == cursor.getInt(numberex)) {
                    if (exercise.position == cursor.getInt(idex)) {
                        // вносим мыш. группу
                        isUnique = false;
                        for (int i1 = 0; i1 < temp.size(); i1++) {
                            if ((int) temp.get(i1) == cursor.getInt(muscleGroupsID)) {
                                isUnique = true;
                            }
                        }
                        if (!isUnique) {
                            temp.add(cursor.getInt(muscleGroupsID));
                            // 0 - остальное
                            if (cursor.getInt(muscleGroupsID) == 0) {
                                exercise.muscleGroups.add(emptyMuscleGroupName);
                            } else {
                                exercise.muscleGroups.add(cursor.getString(mgsname));
                            }
                        }
                        // count ends as the highest approach number seen for the exercise, not the
                        // number of rows.
                        if (exercise.count < cursor.getInt(approachNumberIndex)) {
                            exercise.count = cursor.getInt(approachNumberIndex);
                        }
                        // Rows of the same measure are folded into one range. startValue keeps the
                        // smallest value and endValue the largest. For example, approach values
                        // 10, 12 and 8 give start 8 and end 12. A new measure id closes the
                        // current measure and opens the next.
                        if (measure.type == cursor.getDouble(measId)) {
                            if (measure.endValue < cursor.getDouble(valueex)) {
                                measure.endValue = cursor.getDouble(valueex);
                            }
                            if (measure.startValue > cursor.getDouble(valueex)) {
                                measure.startValue = cursor.getDouble(valueex);
                            }
                        } else {
                            exercise.measures.add(measure);
                            measure = new ExerciseMeasure();
                            measure.type = cursor.getInt(measId);
                            measure.label = cursor.getString(measname);
                            measure.unit = cursor.getString(measUnit);
                            measure.endValue = cursor.getDouble(valueex);
                            measure.startValue = cursor.getDouble(valueex);
                        }
                    } else {
                        exercise.measures.add(measure);
                        group.exercises.add(exercise);
                        temp = new ArrayList();
                        measure = new ExerciseMeasure();
                        measure.type = cursor.getInt(measId);
                        measure.label = cursor.getString(measname);
                        measure.unit = cursor.getString(measUnit);
                        measure.endValue = cursor.getDouble(valueex);
                        measure.startValue = cursor.getDouble(valueex);
                        exercise = new Exercise();
                        exercise.position = cursor.getInt(idex);
                        exercise.name = cursor.getString(nameex);
                        // 0 - без мышечной группы
                        if (cursor.getInt(muscleGroupsID) == 0) {
                            exercise.muscleGroups.add(emptyMuscleGroupName);
                        } else {
                            exercise.muscleGroups.add(cursor.getString(mgsname));
                        }
                        // A new exercise takes its approach count from its first row, and later
                        // rows raise it.
                        if (exercise.count < cursor.getInt(approachNumberIndex)) {
                            exercise.count = cursor.getInt(approachNumberIndex);
                        }
                        temp.add(cursor.getInt(muscleGroupsID));
                    }
                } else {
                    exercise.measures.add(measure);
                    group.exercises.add(exercise);
                    groups.add(group);
                    temp = new ArrayList();
                    measure = new ExerciseMeasure();
                    measure.type = cursor.getInt(measId);
                    measure.label = cursor.getString(measname);
                    measure.unit = cursor.getString(measUnit);
                    measure.endValue = cursor.getDouble(valueex);
                    measure.startValue = cursor.getDouble(valueex);
                    exercise = new Exercise();
                    exercise.position = cursor.getInt(idex);
                    exercise.name = cursor.getString(nameex);
                    // 0 - без мышечной группы
                    if (cursor.getInt(muscleGroupsID) == 0) {
                        exercise.muscleGroups.add(emptyMuscleGroupName);
                    } else {
                        exercise.muscleGroups.add(cursor.getString(mgsname));
                    }
                    temp.add(cursor.getInt(muscleGroupsID));
                    if (exercise.count < cursor.getInt(approachNumberIndex)) {
                        exercise.count = cursor.getInt(approachNumberIndex);
                    }
                    group = new ExerciseGroup();
                    group.order = cursor.getInt(numberex);
                }
            } while (cursor.moveToNext());
            // Objects are only flushed when a later row differs, so the last measure, exercise and
            // group are still open here. Without these three adds the final group would be lost.
            exercise.measures.add(measure);
            group.exercises.add(exercise);
            groups.add(group);
        }
        cursor.close();

        close();

        return groups;
    }

    /**
     * The call passes -1 for the eating id and eating number, so both are assigned anew, and an
     * empty uid, so no uid is stored.
     */
    public int insertFood(int dateYear, int dateMonth, int dateMonthDay, int weekDay,
                          int eatingTimeHour, int eatingTimeMin, int pfcMeasureID, String comment,
                          ArrayList foodList, String photoPath) {
        return insertFoodEating(dateYear, dateMonth, dateMonthDay, weekDay,
                eatingTimeHour, eatingTimeMin, pfcMeasureID, comment, foodList, photoPath,
                -1, -1, "");
    }

    public boolean deleteMuscleGroup(int id) {
        try {
            openDatabase();

            ContentValues args = new ContentValues();
            // Exercises are moved to group 0 before the group row is deleted. The loaders show
            // group 0 under the caller's name for an empty muscle group.
            args.put("trainingExercisesMuscleGroupID", 0);
            database.update("trainingExercises", args, "trainingExercisesMuscleGroupID=" + id, null);

            // The update must run first: deleting first would leave exercises pointing at a group
            // id that no longer exists.
            database.delete("muscleGroups", "_muscleGroupsID=" + id, null);

            close();
            // true is only returned when both statements finished without a SQLiteException.
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return false;
    }

    /**
     * Возвращает список тренировок с массивом мышечных групп
     *
     * @param trainingPlanNumber Номер плана тренировок
     * @return Список тренировок
     */
    public ArrayList loadTrainingPlans(int trainingPlanNumber, String emptyMuscleGoupName) {

        String sql;
        int columnIndex;
        Cursor cursor;
        ArrayList<TrainingItem> items;
        TrainingItem item;
        int dateYear;
        int dateMonth;
        int dateMonthDay;
        int timeHour;
        int timeMin;
        int progress;
        int firstDateYear;
        int firstDateMonth;
        int firstDateMonthDay;
        int firstTimeHour;
        int firstTimeMin;
        int index;
        int lastExerciseNumber;
        int exerciseNumber;
        boolean isUnique;
        ArrayList temp;
        long now;
        long nextDate;
        Time currentTime;
        Time firstTrainingTime;

        openDatabase();

        items = new ArrayList<TrainingItem>();

        // Rows must be sorted by training number. The loop starts a new TrainingItem whenever that
        // number differs from the previous row, and it counts exercises by changes of exercise
        // number within a training.
        sql = "select "
                + "trainingPlansTrainingNumber,"
                + "trainingPlansTrainingName,"
                + "trainingPlansLastTrainingDateYear,"
                + "trainingPlansLastTrainingDateMonth,"
                + "trainingPlansLastTrainingDateMonthDay,"
                + "trainingPlansLastTrainingDateTimeHour,"
                + "trainingPlansLastTrainingDateTimeMin,"
                + "trainingPlansFirstTrainingDateYear,"
                + "trainingPlansFirstTrainingDateMonth,"
                + "trainingPlansFirstTrainingDateMonthDay,"
                + "trainingPlansFirstTrainingDateTimeHour,"
                + "trainingPlansFirstTrainingDateTimeMin,"
                + "trainingPlansNextTrainingDateRepeatValue,"
                + "trainingExercisesExerciseNumber,"
                + "_muscleGroupsID,"
                + "muscleGroupsMuscleGroupName"
                + " from trainingPlans,"
                + "trainingExercises,"
                + "trainingSummaryExercises,"
                + "muscleGroups"
                + " where "
                + "trainingPlansSummaryExerciseID=_trainingSummaryExercisesID and "
                + "trainingSummaryExercisesExerciseID=_trainingExercisesID and "
                + "trainingExercisesMuscleGroupID=_muscleGroupsID and "
                + "trainingPlansTrainingPlanNumber=" + trainingPlanNumber
                + " order by "
                + "trainingPlansTrainingNumber asc,"
                + "trainingExercisesExerciseNumber asc";

        cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            int trainingplanNumber = cursor.getColumnIndex("trainingPlansTrainingNumber");
            int nametraining = cursor.getColumnIndex("trainingPlansTrainingName");
            dateYear = cursor.getColumnIndex("trainingPlansLastTrainingDateYear");
            dateMonth = cursor.getColumnIndex("trainingPlansLastTrainingDateMonth");
            dateMonthDay = cursor.getColumnIndex("trainingPlansLastTrainingDateMonthDay");
            timeHour = cursor.getColumnIndex("trainingPlansLastTrainingDateTimeHour");
            timeMin = cursor.getColumnIndex("trainingPlansLastTrainingDateTimeMin");
            firstDateYear = cursor.getColumnIndex("trainingPlansFirstTrainingDateYear");
            firstDateMonth = cursor.getColumnIndex("trainingPlansFirstTrainingDateMonth");
            firstDateMonthDay = cursor.getColumnIndex("trainingPlansFirstTrainingDateMonthDay");
            firstTimeHour = cursor.getColumnIndex("trainingPlansFirstTrainingDateTimeHour");
            firstTimeMin = cursor.getColumnIndex("trainingPlansFirstTrainingDateTimeMin");
            progress = cursor.getColumnIndex("trainingPlansNextTrainingDateRepeatValue");
            exerciseNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");

            // 0 - без мышечной группы
            index = cursor.getColumnIndex("_muscleGroupsID");
            columnIndex = cursor.getColumnIndex("muscleGroupsMuscleGroupName");

            item = new TrainingItem();
            temp = new ArrayList();

            item.id = cursor.getInt(trainingplanNumber);
            item.name = cursor.getString(nametraining);

            item.lastTrainingDate.set(0, cursor.getInt(timeMin), cursor.getInt(timeHour), cursor.getInt(dateMonthDay), cursor.getInt(dateMonth), cursor.getInt(dateYear));
            // normalize(true) ignores the daylight-saving flag and recomputes the other fields
            // from the set values.
            item.lastTrainingDate.normalize(true);

            int trainingDaysPeriod = cursor.getInt(progress);

            currentTime = new Time();
            firstTrainingTime = new Time();
            currentTime.setToNow();
            firstTrainingTime.set(0, cursor.getInt(firstTimeMin), cursor.getInt(firstTimeHour), cursor.getInt(firstDateMonthDay), cursor.getInt(firstDateMonth), cursor.getInt(firstDateYear));
            firstTrainingTime.normalize(true);

            now = currentTime.toMillis(true);
            nextDate = firstTrainingTime.toMillis(true);

            // A first-date year of -1 marks a plan with no start date, and the date is then left
            // unstepped.
            if (cursor.getInt(firstDateYear) != -1) {
                // The first training date is stepped forward by the repeat period until it passes
                // the current time. For example, a first date 10 days ago with a period of 3 steps
                // to -7, -4, -1 and then +2 days. The int period times INTERVAL_DAY is computed as
                // long.
                while (nextDate <= now && trainingDaysPeriod > 0) {
                    nextDate += trainingDaysPeriod * AlarmManager.INTERVAL_DAY;
                }
            }
            // A plan with no positive period whose date is already past gets -1 as its next date.
            if (trainingDaysPeriod < 1 && nextDate < now) {
                nextDate = -1;
            }

            item.nextTrainingDate.set(nextDate);

            item.progress = trainingDaysPeriod;

            lastExerciseNumber = cursor.getInt(exerciseNumber);

            do {
                // As long as the training number matches, the row only adds muscle groups and
                // exercise transitions to the current item.
                if (item.id == cursor.getInt(trainingplanNumber)) {

                    // вносим мыш. группу
                    isUnique = false;
                    // temp starts empty for the first item, so its first row adds its group here.
                    // For later items, temp is seeded in the else branch, which adds that row's
                    // group directly.
                    for (int i = 0; i < temp.size(); i++) {
                        if ((int) temp.get(i) == cursor.getInt(index)) {
                            isUnique = true;
                        }
                    }

                    if (!isUnique) {
                        temp.add(cursor.getInt(index));

                        // 0 - остальное
                        if (cursor.getInt(index) == 0) {
                            item.muscleGroups.add(emptyMuscleGoupName);
                        } else {
                            item.muscleGroups.add(cursor.getString(columnIndex));
                        }
                    }

                    // количество упражнений
                    if (lastExerciseNumber != cursor.getInt(exerciseNumber)) {
                        item.exerciseCount++;
                        lastExerciseNumber = cursor.getInt(exerciseNumber);
                    }
                } else {
                    // A new training number closes the current item and rebuilds every field from
                    // this row, the same way as before the loop.
                    items.add(item);
                    item = new TrainingItem();

                    temp = new ArrayList();
                    temp.add(cursor.getInt(index));
                    // 0 - без мышечной группы
                    if (cursor.getInt(index) == 0) {
                        item.muscleGroups.add(emptyMuscleGoupName);
                    } else {
                        item.muscleGroups.add(cursor.getString(columnIndex));
                    }

                    item.id = cursor.getInt(trainingplanNumber);
                    item.name = cursor.getString(nametraining);

                    item.lastTrainingDate.set(0, cursor.getInt(timeMin), cursor.getInt(timeHour), cursor.getInt(dateMonthDay), cursor.getInt(dateMonth), cursor.getInt(dateYear));
                    item.lastTrainingDate.normalize(true);

                    trainingDaysPeriod = cursor.getInt(progress);

                    currentTime = new Time();
                    firstTrainingTime = new Time();
                    currentTime.setToNow();
                    firstTrainingTime.set(0, cursor.getInt(firstTimeMin), cursor.getInt(firstTimeHour), cursor.getInt(firstDateMonthDay), cursor.getInt(firstDateMonth), cursor.getInt(firstDateYear));
                    firstTrainingTime.normalize(true);

                    now = currentTime.toMillis(true);
                    nextDate = firstTrainingTime.toMillis(true);

                    if (cursor.getInt(firstDateYear) != -1) {
                        while (nextDate <= now && trainingDaysPeriod > 0) {
                            nextDate += trainingDaysPeriod * AlarmManager.INTERVAL_DAY;
                        }
                    }
                    if (trainingDaysPeriod < 1 && nextDate < now) {
                        nextDate = -1;
                    }

                    item.nextTrainingDate.set(nextDate);

                    item.progress = trainingDaysPeriod;

                    lastExerciseNumber = cursor.getInt(exerciseNumber);
                }
            } while (cursor.moveToNext());
            // The last item is only added here, because no later row closes it.
            items.add(item);
        }
        cursor.close();

        close();

        return items;
    }

    public int insertFoodEating(int dateYear, int dateMonth, int dateMonthDay, int weekDay,
                                int eatingTimeHour, int eatingTimeMin, int pfcMeasureID, String eatingName,
                                ArrayList foodList, String photoPath, int eatingId, int eatingNum, String uid) {
        int lastId = -1;
        try {
            openDatabase();

            // MAX always returns one row, with NULL when the table is empty, so the first branch
            // is the one normally taken. A NULL read by the SQLite cursor as 0 gives id 1.
            String sql = "SELECT MAX(foodEatingId) AS maxVal FROM food";
            Cursor cursor = database.rawQuery(sql, null);
            // A positive eatingId makes all rows join an existing eating instead of taking the
            // next free id.
            if (eatingId > 0) {
                lastId = eatingId;
            } else if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("maxVal");
                lastId = cursor.getInt(columnIndex) + 1;
            } else {
                lastId = 1;
            }
            cursor.close();

            // The eating number counts within one calendar day. When none is passed, it becomes
            // one more than that day's highest, or 1 on an empty day.
            sql = "SELECT MAX(eatingNum) AS maxVal FROM food WHERE dateYear=" + dateYear + " AND dateMonth=" +
                    dateMonth + " AND dateMonthDay=" + dateMonthDay;
            cursor = database.rawQuery(sql, null);
            if (eatingNum <= 0) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("maxVal");
                    eatingNum = cursor.getInt(columnIndex) + 1;
                } else {
                    eatingNum = 1;
                }
            }
            cursor.close();

            long ins;
            ContentValues foodTable;
            // вносим записи для порции
            for (int i = 0; i < foodList.size(); i++) {
                foodTable = new ContentValues();
                foodTable.put("foodEatingId", lastId);
                foodTable.put("dateYear", dateYear);
                foodTable.put("dateMonth", dateMonth);
                foodTable.put("dateMonthDay", dateMonthDay);
                foodTable.put("weekDay", weekDay);
                foodTable.put("eatingTimeHour", eatingTimeHour);
                foodTable.put("eatingTimeMin", eatingTimeMin);
                foodTable.put("pfcMeasureID", pfcMeasureID);
                foodTable.put("eatingNum", eatingNum);
                foodTable.put("eatingName", eatingName);
                // uid and productUid are only written when non-empty. Otherwise the column is left
                // to its table default.
                if (uid != null && !uid.isEmpty()) {
                    foodTable.put("uid", uid);
                }
                foodTable.put("eatingProductNum", (i + 1));
                foodTable.put("productName", ((FoodEntry) foodList.get(i)).productName);
                foodTable.put("productProtein", roundTo(((FoodEntry) foodList.get(i)).getProductProtein(), 2));
                foodTable.put("productFat", roundTo(((FoodEntry) foodList.get(i)).getProductFat(), 2));
                foodTable.put("productCarbs", roundTo(((FoodEntry) foodList.get(i)).getProductCarbs(), 2));
                foodTable.put("productKCal", roundTo(((FoodEntry) foodList.get(i)).getProductKCal(), 2));
                foodTable.put("productWeight", roundTo(((FoodEntry) foodList.get(i)).getTotalProductWeight2(), 2));
                foodTable.put("extraField", ((FoodEntry) foodList.get(i)).getExtraField());
                if (((FoodEntry) foodList.get(i)).getProductUid() != null && !((FoodEntry) foodList.get(i)).getProductUid().isEmpty()) {
                    foodTable.put("productUid", ((FoodEntry) foodList.get(i)).getProductUid());
                }
                // The new row id and the eating number are written back into each FoodEntry, so
                // the caller's list is changed.
                ins = database.insert("food", null, foodTable);
                ((FoodEntry) foodList.get(i)).setTimestamp(ins);
                ((FoodEntry) foodList.get(i)).setCalcMode(eatingNum);
            }
            // The photo row is linked to the eating through lastId with photo type 1, and is
            // skipped when no path is given.
            if (photoPath != null && !photoPath.isEmpty()) {
                foodTable = new ContentValues();
                foodTable.put("photoTablePhotoType", 1);
                foodTable.put("photoTableTabletypeId", lastId);
                foodTable.put("photoTablePhotoPath", photoPath);
                database.insert("photoTable", null, foodTable);
            }

            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        // lastId is returned even when a SQLiteException is caught after it was assigned. -1 is
        // only seen if the failure came before that.
        return lastId;
    }

}
