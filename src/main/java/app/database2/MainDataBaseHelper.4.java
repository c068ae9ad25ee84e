package app.database2;


import aa.b_2;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.common2.AppLog;
import app.comments.CommentItem;
import app.exercise.groups.ExerciseGroup;
import app.exercise.groups.ExerciseMeasure;
import app.exercise.groups.Exercise;
import app.exercise.groups.GroupedExerciseList;
import app.exercise.groups.Training;
import app.training2.ChildHolder;
import app.training2.ExerciseItem;
import app.training2.MeasureValue;
import w9.p_2;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainDataBaseHelper extends SQLiteOpenHelper {

    private final String databaseName2;

    private SQLiteDatabase database;
    private final Object lock;
    private b_2 syncSubscription;
    private volatile String currentWorker;

    public void duplicatePlan(int number) {
        String str;

        try {
            openDatabase();
            // Starts at 1 so the value read below becomes MAX+1.
            int maxNumber = 1;
            Cursor cursor = database.rawQuery("SELECT MAX(trainingPlansTrainingPlanNumber) AS maxVal FROM trainingPlans", null);
            if (cursor.moveToFirst()) {
                maxNumber += cursor.getInt(cursor.getColumnIndex("maxVal"));
            }

            // Copies every row of plan number into a new plan numbered MAX+1, one row per
            // approach. The name gets a suffix: with a current maximum of 4, the copy is plan 5,
            // named "<name> #5".
            str = "INSERT INTO trainingPlans(trainingPlansTrainingPlanNumber,"
                    + "trainingPlansTrainingPlanName,"
                    + "trainingPlansTrainingNumber,"
                    + "trainingPlansTrainingName,"
                    + "trainingPlansFirstTrainingDateYear,"
                    + "trainingPlansFirstTrainingDateMonth,"
                    + "trainingPlansFirstTrainingDateMonthDay,"
                    + "trainingPlansFirstTrainingDateTimeHour,"
                    + "trainingPlansFirstTrainingDateTimeMin,"
                    + "trainingPlansNextTrainingDateRepeatValue,"
                    + "trainingPlansApproachNumber,"
                    + "trainingPlansExercisePosition,"
                    + "trainingPlansSummaryExerciseID,"
                    + "trainingPlansValue)"
                    + " SELECT "
                    + maxNumber
                    + ",T.trainingPlansTrainingPlanName || ' #"
                    + maxNumber
                    + "',"
                    + "T.trainingPlansTrainingNumber,"
                    + "T.trainingPlansTrainingName,"
                    + "T.trainingPlansFirstTrainingDateYear,"
                    + "T.trainingPlansFirstTrainingDateMonth,"
                    + "T.trainingPlansFirstTrainingDateMonthDay,"
                    + "T.trainingPlansFirstTrainingDateTimeHour,"
                    + "T.trainingPlansFirstTrainingDateTimeMin,"
                    + "T.trainingPlansNextTrainingDateRepeatValue,"
                    + "T.trainingPlansApproachNumber,"
                    + "T.trainingPlansExercisePosition,"
                    + "T.trainingPlansSummaryExerciseID,"
                    + "T.trainingPlansValue"
                    + " FROM trainingPlans AS T WHERE T.trainingPlansTrainingPlanNumber="
                    + number;

            database.execSQL(str);

            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public boolean deleteRows(String table, String Wstring) {
        String TABLE_NAME = table;
        String WHERE_CLAUSE = Wstring;
        try {
            openDatabase();
            database.beginTransaction();
            try {
                // The where clause is passed as raw SQL with no arguments. A null clause deletes
                // every row of the table.
                database.delete(TABLE_NAME, WHERE_CLAUSE, null);
            } catch (SQLiteException e) {
                Xbb.getInstance().onError(e);
                // Returning from inside the inner try still runs the finally, but endTransaction
                // and close are skipped.
                return false;
            } finally {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
            close();
            return true;
        } catch (SQLiteException e2) {
            Xbb.getInstance().onError(e2);
            return false;
        }
    }

    public ArrayList getTrainingPlanExercises(int number, int trainingId) {
        String TABLE_AN = "trainingPlansApproachNumber";
        String TABLE_EN = "trainingExercisesExerciseNumber";
        String TABLE_ENID = "_trainingExercisesID";
        String TABLE_ENAME = "trainingExercisesExerciseName";
        String TABLE_TPEP = "trainingPlansExercisePosition";
        String TABLE_TPREP = "trainingPlansSummaryExerciseID";
        String TABLE_TPV = "trainingPlansValue";
        String TABLE_RT = "restingTimeTableTime";
        ArrayList<ExerciseItem> returnList = new ArrayList<>();
        try {
            openDatabase();
            // The ORDER BY drives the grouping below: position, then exercise number, then
            // approach number, then exercise id. Rows with the same exercise number must be
            // adjacent to land in one ExerciseItem. Rows with the same approach must be adjacent
            // to land in one ChildHolder.
            String selectQuery = "SELECT " +
                    TABLE_EN + "," +
                    TABLE_ENID + "," +
                    TABLE_ENAME + "," +
                    TABLE_TPEP + "," +
                    TABLE_AN + "," +
                    TABLE_TPREP + "," +
                    TABLE_TPV + "," +
                    "IFNULL(" + TABLE_RT + ", -1) as" + " " + TABLE_RT +
                    " FROM trainingPlans JOIN trainingSummaryExercises ON trainingPlansSummaryExerciseID=_trainingSummaryExercisesID JOIN trainingExercises ON trainingSummaryExercisesExerciseID=_trainingExercisesID" +
                    " LEFT JOIN restingTimeTable ON restingTimeTableNTP=trainingPlansTrainingPlanNumber AND restingTimeTableNT=trainingPlansTrainingNumber AND restingTimeTableEN=trainingExercisesExerciseNumber AND restingTimeTableAN=trainingPlansApproachNumber" +
                    " WHERE " + "trainingPlansTrainingPlanNumber=" + number +
                    " AND " + "trainingPlansTrainingNumber=" + trainingId +
                    " ORDER BY " + TABLE_TPEP + " ASC" + "," +
                    TABLE_EN + " ASC" + "," +
                    TABLE_AN + " ASC" + ", " +
                    TABLE_ENID + " ASC";
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int idxEN = cursor.getColumnIndex(TABLE_EN);
                int idxENID = cursor.getColumnIndex(TABLE_ENID);
                int idxENAME = cursor.getColumnIndex(TABLE_ENAME);
                int idxIA = cursor.getColumnIndex(TABLE_AN);
                int idxRT = cursor.getColumnIndex(TABLE_RT);
                int idxExtra = cursor.getColumnIndex(TABLE_TPREP);
                int idxVal = cursor.getColumnIndex(TABLE_TPV);
                // The first row seeds ei, ch and disNamesIDs before the loop. The loop's first
                // pass sees that row again as a match: its name and extra are already present, so
                // only its MeasureValue is added.
                ExerciseItem ei = new ExerciseItem();
                ChildHolder ch = new ChildHolder();
                ArrayList<Integer> disNamesIDs = new ArrayList<>();
                ei.selectedIndex = cursor.getInt(idxEN);
                ei.names.add(cursor.getString(idxENAME));
                ei.extras.add(cursor.getInt(idxExtra));
                ch.state = cursor.getInt(idxIA);
                ch.id = cursor.getLong(idxRT);
                disNamesIDs.add(cursor.getInt(idxENID));
                do {
                    // A change of exercise number closes the current item. For example, numbers
                    // 7,7,9 yield two items. Because position sorts first, the same number at two
                    // non-adjacent positions yields two separate items.
                    boolean selFlag = ei.selectedIndex == cursor.getInt(idxEN);
                    if (selFlag) {
                        // Look up whether this exercise id was already collected for the item
                        int nameIndex = 0;
                        boolean nameSearchDone = false;
                        boolean nameFound = false;
                        // Linear scan. disNamesIDs always has at least one entry here, so get(0)
                        // is in range. Names are deduplicated per item by _trainingExercisesID,
                        // not by text.
                        while (!nameSearchDone) {
                            if (disNamesIDs.get(nameIndex).intValue() == cursor.getInt(idxENID)) {
                                nameSearchDone = true;
                                nameFound = true;
                            }
                            nameIndex++;
                            if (nameIndex >= disNamesIDs.size()) {
                                nameSearchDone = true;
                            }
                        }
                        if (!nameFound) {
                            ei.names.add(cursor.getString(idxENAME));
                            disNamesIDs.add(cursor.getInt(idxENID));
                        }
                        boolean extraFound = false;
                        boolean extraSearchDone = false;
                        int extraIndex = 0;
                        // Same scan over ei.extras, keyed by trainingPlansSummaryExerciseID.
                        // ei.extras is never empty at this point.
                        while (!extraSearchDone) {
                            if (ei.extras.get(extraIndex).intValue() == cursor.getInt(idxExtra)) {
                                extraFound = true;
                                extraSearchDone = true;
                            }
                            extraIndex++;
                            if (extraIndex >= ei.extras.size()) {
                                extraSearchDone = true;
                            }
                        }
                        if (!extraFound) {
                            ei.extras.add(cursor.getInt(idxExtra));
                        }
                        // A new approach number closes the current ChildHolder. Rows with
                        // approaches 1,1,2 give holders of two and one values.
                        boolean selFlag2 = ch.state == cursor.getInt(idxIA);
                        if (selFlag2) {
                            MeasureValue mv = new MeasureValue();
                            mv.reps = cursor.getInt(idxExtra);
                            mv.weight = cursor.getInt(idxVal);
                            ch.children.add(mv);
                        } else {
                            ei.subItems.add(ch);
                            ch = new ChildHolder();
                            ch.id = cursor.getLong(idxRT);
                            MeasureValue mv = new MeasureValue();
                            mv.reps = cursor.getInt(idxExtra);
                            mv.weight = cursor.getInt(idxVal);
                            ch.children.add(mv);
                            ch.state = cursor.getInt(idxIA);
                        }
                    } else {
                        ei.subItems.add(ch);
                        returnList.add(ei);
                        ei = new ExerciseItem();
                        ei.selectedIndex = cursor.getInt(idxEN);
                        ei.names.add(cursor.getString(idxENAME));
                        ei.extras.add(cursor.getInt(idxExtra));
                        ch = new ChildHolder();
                        ch.id = cursor.getLong(idxRT);
                        MeasureValue mv = new MeasureValue();
                        mv.reps = cursor.getInt(idxExtra);
                        mv.weight = cursor.getInt(idxVal);
                        ch.children.add(mv);
                        ch.state = cursor.getInt(idxIA);
                        disNamesIDs = new ArrayList<>();
                        disNamesIDs.add(cursor.getInt(idxENID));
                    }
                } while (cursor.moveToNext());
                // The loop only closes an item when the next one starts, so the last holder and
                // item are added here.
                ei.subItems.add(ch);
                returnList.add(ei);
            }
            cursor.close();
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
        return returnList;
    }


    public void duplicateTraining(int trainingPlanId, int trainingId) {
        int max = -1;
        try {
            openDatabase();
            // The new training number is the maximum within this plan only, plus 1. If the cursor
            // yields no row, max stays -1.
            String selectQuery = "SELECT MAX(trainingPlansTrainingNumber) AS maxVal FROM trainingPlans WHERE trainingPlansTrainingPlanNumber=" + trainingPlanId;
            Cursor cursor = database.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                max = cursor.getInt(cursor.getColumnIndex("maxVal")) + 1;
            }
            // Keeps the plan number and plan name and changes only the training number and name.
            // With trainings 1 to 3, the copy is training 4, named "<training name> #4".
            String selectQuery2 = "INSERT INTO trainingPlans(trainingPlansTrainingPlanNumber," +
                    "trainingPlansTrainingPlanName," +
                    "trainingPlansTrainingNumber," +
                    "trainingPlansTrainingName," +
                    "trainingPlansFirstTrainingDateYear," +
                    "trainingPlansFirstTrainingDateMonth," +
                    "trainingPlansFirstTrainingDateMonthDay," +
                    "trainingPlansFirstTrainingDateTimeHour," +
                    "trainingPlansFirstTrainingDateTimeMin," +
                    "trainingPlansNextTrainingDateRepeatValue," +
                    "trainingPlansApproachNumber," +
                    "trainingPlansExercisePosition," +
                    "trainingPlansSummaryExerciseID," +
                    "trainingPlansValue)" +
                    " SELECT T.trainingPlansTrainingPlanNumber," +
                    "T.trainingPlansTrainingPlanName," +
                    max + "," +
                    "T.trainingPlansTrainingName" + " || ' #" + max + "'," +
                    "T.trainingPlansFirstTrainingDateYear," +
                    "T.trainingPlansFirstTrainingDateMonth," +
                    "T.trainingPlansFirstTrainingDateMonthDay," +
                    "T.trainingPlansFirstTrainingDateTimeHour," +
                    "T.trainingPlansFirstTrainingDateTimeMin," +
                    "T.trainingPlansNextTrainingDateRepeatValue," +
                    "T.trainingPlansApproachNumber," +
                    "T.trainingPlansExercisePosition," +
                    "T.trainingPlansSummaryExerciseID," +
                    "T.trainingPlansValue" +
                    " FROM trainingPlans AS T" +
                    " WHERE T.trainingPlansTrainingPlanNumber=" + trainingPlanId +
                    " AND T.trainingPlansTrainingNumber=" + trainingId;
            database.execSQL(selectQuery2);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public boolean deleteExercise(int en) {
        return deleteExerciseCascade(en, true);
    }

    public boolean deleteExerciseCascade(int en, boolean cascadeResting) {
        try {
            // Runs before openDatabase, outside this method's own open and close.
            if (cascadeResting) deleteRestingByEn(en);

            openDatabase();

           // The order matters. Plan rows, completed-plan rows and comments are found through
           // subqueries on trainingExercises, so they must go before the trainingExercises rows
           // are deleted. Summary rows are removed after the two subqueries that join through
           // them.
           String inedCascade = "DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID " +
                   "IN (SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE _trainingExercisesID=trainingSummaryExercisesExerciseID AND trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade);

           String inedCascade2 = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansSummaryExerciseID " +
                   "IN (SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE _trainingExercisesID=trainingSummaryExercisesExerciseID AND trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade2);

           String inedCascade3 = "DELETE FROM comments WHERE exerciseID " +
                   "IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade3);

           String inedCascade4 = "DELETE FROM trainingSummaryExercises WHERE trainingSummaryExercisesExerciseID " +
                   "IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber=" + en + ")";
           database.execSQL(inedCascade4);

           String inedCascade5 = "trainingExercisesExerciseNumber=" + en;
           database.delete("trainingExercises", inedCascade5, null);
            close();
            return true;
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        }
    }

    public ArrayList getMuscleGroupExercises(int languageId) {
        // Opened outside any try, so a SQLiteException here or in either query reaches the caller,
        // and close() is then skipped.
        openDatabase();
        GroupedExerciseList groupedExerciseList = new GroupedExerciseList();
        String TABLE_EN = "trainingExercisesExerciseNumber";
        String TABLE_ENID = "_trainingExercisesID";
        String TABLE_ENAME = "trainingExercisesExerciseName";
        String TABLE_MGID = "_muscleGroupsID";
        String TABLE_MGNAME = "muscleGroupsMuscleGroupName";
        String TABLE_TSEMNAME = "trainingMeasuresMeasureName";
        String TABLE_TMID = "_trainingMeasuresID";
        String TABLE_TUMN = "trainingUnitsShortName";
        String TABLE_TSEID = "_trainingSummaryExercisesID";
        String TABLE_ENEXEID = "trainingSummaryExercisesExerciseID";
        String TABLE_ENMEASID = "trainingSummaryExercisesMeasureid";
        String TABLE_ENMGI = "trainingExercisesMuscleGroupID";
        String TABLE_ENL = "trainingExercisesLanguageNumber";
        String TABLE_ENUID = "trainingMeasuresUnitID";
        // Implicit join. An exercise appears only if it has a summary row, a measure, a unit and a
        // muscle group in languageId. One row is one measure, ordered by exercise number.
        String selectQuery = "select " +
                TABLE_MGID + "," +
                TABLE_MGNAME + "," +
                TABLE_TSEID + "," +
                TABLE_EN + "," +
                TABLE_ENID + "," +
                TABLE_ENAME + "," +
                TABLE_TSEMNAME + "," +
                TABLE_TMID + "," +
                TABLE_TUMN +
                " from " +
                "trainingExercises,trainingSummaryExercises,muscleGroups,trainingMeasures,trainingUnits" +
                " where " +
                TABLE_ENEXEID + "=" + TABLE_ENID +
                " and " + TABLE_ENMEASID + "=" + TABLE_TMID +
                " and " + TABLE_ENMGI + "=" + TABLE_MGID +
                " and " + TABLE_ENL + "=" + languageId +
                " and " + TABLE_ENUID + "=" + "_trainingUnitsID" +
                " order by " + TABLE_EN + " asc";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            int idxEN = cursor.getColumnIndex(TABLE_EN);
            int idxENID = cursor.getColumnIndex(TABLE_ENID);
            int idxENAME = cursor.getColumnIndex(TABLE_ENAME);
            int idxMGID = cursor.getColumnIndex(TABLE_MGID);
            int idxMGNAME = cursor.getColumnIndex(TABLE_MGNAME);
            int idxTSENAME = cursor.getColumnIndex(TABLE_TSEMNAME);
            int idxTMI = cursor.getColumnIndex(TABLE_TMID);
            int idxTUMN = cursor.getColumnIndex(TABLE_TUMN);
            int idxPIND = cursor.getColumnIndex(TABLE_TSEID);
            // A Training is keyed by trainingExercisesExerciseNumber via sortOrder. The first
            // row's measure is not added here; the first loop pass adds it through the matching
            // branch.
            Training group = new Training();
            Exercise exe = new Exercise();
            group.sortOrder = cursor.getInt(idxEN);
            group.groupId = cursor.getInt(idxMGID);
            group.name = cursor.getString(idxMGNAME);
            exe.exerciseId = cursor.getInt(idxENID);
            exe.name = cursor.getString(idxENAME);
            do {
                boolean groupFlag = group.sortOrder == cursor.getInt(idxEN);

                // A new exercise number flushes the current exercise and group and starts both
                // from this row.
                if (!groupFlag) {
                    group.exercises.add(exe);
                    groupedExerciseList.addExercise(group);
                    group = new Training();
                    group.sortOrder = cursor.getInt(idxEN);
                    group.groupId = cursor.getInt(idxMGID);
                    group.name = cursor.getString(idxMGNAME);
                    exe = new Exercise();
                    exe.exerciseId = cursor.getInt(idxENID);
                    exe.name = cursor.getString(idxENAME);
                    ExerciseMeasure exerciseMeasure = new ExerciseMeasure();
                    exerciseMeasure.title = cursor.getString(idxTSENAME);
                    exerciseMeasure.measureType = cursor.getInt(idxTMI);
                    exerciseMeasure.unit = cursor.getString(idxTUMN);
                    exerciseMeasure.measureOrder = cursor.getInt(idxPIND);
                    exe.measures.add(exerciseMeasure);
                } else {
                    // Within one number, a new _trainingExercisesID starts another Exercise in the
                    // same group.
                    boolean mesFlag = exe.exerciseId == cursor.getInt(idxENID);
                    if (!mesFlag) {
                        group.exercises.add(exe);
                        exe = new Exercise();
                        exe.exerciseId = cursor.getInt(idxENID);
                        exe.name = cursor.getString(idxENAME);
                        ExerciseMeasure exerciseMeasure = new ExerciseMeasure();
                        exerciseMeasure.title = cursor.getString(idxTSENAME);
                        exerciseMeasure.measureType = cursor.getInt(idxTMI);
                        exerciseMeasure.unit = cursor.getString(idxTUMN);
                        exerciseMeasure.measureOrder = cursor.getInt(idxPIND);
                        exe.measures.add(exerciseMeasure);
                    } else {
                        ExerciseMeasure exerciseMeasure = new ExerciseMeasure();
                        exerciseMeasure.title = cursor.getString(idxTSENAME);
                        exerciseMeasure.measureType = cursor.getInt(idxTMI);
                        exerciseMeasure.unit = cursor.getString(idxTUMN);
                        exerciseMeasure.measureOrder = cursor.getInt(idxPIND);
                        exe.measures.add(exerciseMeasure);
                    }
                }
            } while (cursor.moveToNext());
            // Flushes the last exercise and group, which the loop never closes.
            group.exercises.add(exe);
            groupedExerciseList.addExercise(group);
        }

        // Add muscle groups that have no exercises yet
        String table = "muscleGroups";
        // Adds muscle groups for languageId or language 2 that have no entry yet, as empty
        // ExerciseGroup objects. The match is on groupId only, so a group with exercises is not
        // repeated.
        Cursor cursor2 = database.query(table, null, "muscleGroupsLanguageNumber=" + languageId + " OR muscleGroupsLanguageNumber=2", null, null, null, null);
        if (cursor2.moveToFirst()) {
            int idxMGID2 = cursor2.getColumnIndex(TABLE_MGID);
            int idxMGNAME2 = cursor2.getColumnIndex(TABLE_MGNAME);
            do {
                int flag = 0;
                for (int j = 0; j < groupedExerciseList.groups.size(); j++) {
                    if (groupedExerciseList.groups.get(j).groupId == cursor2.getInt(idxMGID2)) {
                        flag = 1;
                    }
                }
                if (flag == 0) {
                    ExerciseGroup groupMG = new ExerciseGroup();
                    groupMG.groupId = cursor2.getInt(idxMGID2);
                    groupMG.name = cursor2.getString(idxMGNAME2);
                    groupedExerciseList.groups.add(groupMG);
                }
            } while (cursor2.moveToNext());
        }
        cursor2.close();
        close();
        return groupedExerciseList.groups;
    }

    public void clearCompleteTrainingPlans() {
        try {
            String TABLE_NAME = "completeTrainingPlans";
            openDatabase();
            // A null where clause removes every row of completeTrainingPlans.
            database.delete(TABLE_NAME, null, null);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

    public ArrayList getComments(int mode, int trainingPlanId, int trainingId, int exerciseId) {
        String TABLE_NAME = "comments";
        String TABLE_ID = "_commentsID";
        String TABLE_COMMENT = "commentsComment";
        String TABLE_DY = "commentsDateYear";
        String TABLE_DM = "commentsDateMonth";
        String TABLE_DMD = "commentsDateMonthDay";
        String TABLE_DTH = "commentsDateTimeHour";
        String TABLE_DTM = "commentsDateTimeMin";
        String TABLE_TPNAME = "trainingPlansTrainingPlanName";
        String TABLE_TNAME = "trainingPlansTrainingName";
        String query;
        openDatabase();
        ArrayList<CommentItem> commentsList = new ArrayList<>();
        // Mode 0 selects plan-level comments, with training and exercise both -1. Mode 1 selects
        // training-level comments with exercise -1. Mode 2 selects one exercise across all plans.
        // Mode 3 selects one exact plan, training and exercise. Any other mode selects every
        // comment that has a plan.
        if (mode == 0) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + "," + TABLE_DM +
                    "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + "," +
                    TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId
                    + " and " + "trainingID=" + -1
                    + " and " + "exerciseID=" + -1
                    + " and " + "trainingPlansTrainingPlanNumber=" + "trainingPlanID" +
                    " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 1) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + "," + TABLE_DM +
                    "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + "," +
                    TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId
                    + " and " + "trainingID=" + trainingId
                    + " and " + "exerciseID=-1"
                    + " and " + "trainingPlansTrainingPlanNumber=" + "trainingPlanID" +
                    " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 2) {
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "exerciseID=" + exerciseId + " and " + "trainingPlanID=trainingPlansTrainingPlanNumber"
                    + " group by " + TABLE_ID
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else if (mode == 3) {
            // DISTINCT does the folding here. Matching both training columns narrows the join to
            // one training.
            query = "SELECT DISTINCT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlanID=" + trainingPlanId + " and "
                    + "trainingID=" + trainingId + " and "
                    + "exerciseID=" + exerciseId + " and "
                    + "trainingPlansTrainingPlanNumber=" + trainingPlanId + " and "
                    + "trainingPlansTrainingNumber=" + trainingId
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        } else {
            // No GROUP BY or DISTINCT, so a comment repeats once for each trainingPlans row of its
            // plan.
            query = "SELECT "
                    + TABLE_ID + "," + TABLE_COMMENT + "," + TABLE_DY + ","
                    + TABLE_DM + "," + TABLE_DMD + "," + TABLE_DTH + "," + TABLE_DTM + ","
                    + TABLE_TPNAME + "," + TABLE_TNAME + " from " + TABLE_NAME + "," + "trainingPlans"
                    + " where " + "trainingPlansTrainingPlanNumber=trainingPlanID"
                    + " order by " + TABLE_DY + " desc,"
                    + TABLE_DM + " desc," + TABLE_DMD + " desc," + TABLE_DTH + " desc,"
                    + TABLE_DTM + " desc";
        }
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            int idxID = cursor.getColumnIndex(TABLE_ID);
            int idxCOMMENT = cursor.getColumnIndex(TABLE_COMMENT);
            int idxDY = cursor.getColumnIndex(TABLE_DY);
            int idxDM = cursor.getColumnIndex(TABLE_DM);
            int idxDMD = cursor.getColumnIndex(TABLE_DMD);
            int idxDTH = cursor.getColumnIndex(TABLE_DTH);
            int idxDTM = cursor.getColumnIndex(TABLE_DTM);
            int idxTPPN = cursor.getColumnIndex(TABLE_TPNAME);
            int idxTPN = cursor.getColumnIndex(TABLE_TNAME);
            do {
                CommentItem comment = new CommentItem();
                // The comment id is stored as the position.
                comment.setPosition(cursor.getInt(idxID));
                comment.setFirstLabel(cursor.getString(idxTPPN));
                comment.setSecondLabel(cursor.getString(idxTPN));
                comment.setText(cursor.getString(idxCOMMENT));
                comment.setDateTime(cursor.getInt(idxDY), cursor.getInt(idxDM),
                        cursor.getInt(idxDMD), cursor.getInt(idxDTH),
                        cursor.getInt(idxDTM));
                // The mode is kept on each item so it records which query produced it.
                comment.setType(mode);
                commentsList.add(comment);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return commentsList;
    }

    public synchronized boolean openDatabase() {

        String callerClass = callerClassName();
        AppLog.info("MainDataBaseHelper", "DB:open caller:" + callerClass + ", working:" +
                currentWorker + ", db open:" + Xbb.isReady() + ", thread:" +
                Thread.currentThread() + " db:" + database);

        // Wait up to 10 seconds for the previous user of the database to finish
        long start = System.currentTimeMillis();
        // Spins while Xbb.isReady() is true, up to 10 000 ms, then calls logDbError with the
        // caller and goes on anyway. The database is reopened below even if the earlier holder
        // never finished.
        while (Xbb.isReady()) {
            if (System.currentTimeMillis() - start > 1000 * 10) {
                logDbError(callerClass);
                break;
            }
        }

        AppLog.info("MainDataBaseHelper", "DB:before sync");
        // The method is already synchronized on this. Taking lock as well also orders it against
        // any other code that synchronizes on lock.
        synchronized (lock) {
            AppLog.info("MainDataBaseHelper", "DB:in sync");

            // Kept in syncSubscription. It passes 15000 in milliseconds and a callback to
            // syncTimeout that carries this caller's class name.
            syncSubscription = p_2.W(15000L, TimeUnit.MILLISECONDS).O(t -> syncTimeout(this, callerClass, (Long) t));

            // currentWorker is volatile because the log line at the top reads it before either
            // monitor is held.
            currentWorker = callerClass;
            AppLog.info("MainDataBaseHelper", ">> startWork:" + currentWorker);
            AppLog.info("MainDataBaseHelper", "DB:>> startWork:" + currentWorker);
            Xbb.getInstance().markReady(callerClass);

            // Any handle from an earlier open is closed before a new one is taken. A caller still
            // holding the old handle loses it here.
            if (database != null) {
                database.close();
            }

            try {
                database = this.getWritableDatabase();
                AppLog.info("MainDataBaseHelper", "DB:after getWri db:" + database);
            } catch (Throwable ex) {
                AppLog.error("MainDataBaseHelper", "SQLiteException in openDBForWrite()");
                AppLog.info("MainDataBaseHelper", "DB:getWritableDatabase err:" + ex.getMessage());
                Xbb.getInstance().onError(ex);
            }
        }

        AppLog.info("MainDataBaseHelper", "DB:db:" + database);
        AppLog.info("MainDataBaseHelper", "DB:after sync");

        // False only when no handle was ever obtained. A closed handle left over from an earlier
        // open still returns true.
        return database != null;
    }

}
