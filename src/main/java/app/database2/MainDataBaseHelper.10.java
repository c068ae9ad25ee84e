package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import app.common2.AppLog;
import app.common2.DateTimeUtils;
import app.database.WaterTable;
import app.training.ApproachGroup;
import app.training.Measurement;
import app.training.TrainingItem;
import app.training.TrainingResultSummary;
import app.training2.ExerciseInfo;
import app.training2.MeasureItem;

import java.util.ArrayList;
import java.util.Calendar;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;
import bridetec.ui.screens.cydebex.createNew.AntroCustomField;

/**
 * Each public method opens the database and closes it through close(). Most methods report an
 * SQLiteException to Xbb and return a default (-1, 0, false or an empty list) instead of throwing.
 * WHERE clauses are built by concatenating the numeric arguments.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper {

	private final String columnName;
	private final String dbPath;
	private final String databaseName2;

	private SQLiteDatabase database;
	private Context context;
	/**
	 * Compared with the caller's class name in close(). It is volatile, so a value written on one
	 * thread is seen by close() on another.
	 */
	private volatile String currentWorker;


	/**
	 * Функция находит номер предыдущей тренировки того же плана в таблице completeTrainingPlans и возвращает
	 * упражнения тренировки ntp вместе со значениями предыдущей тренировки.
	 * 
	 */
	public ArrayList getTrainingExercises(int ntp) {
		ArrayList<TrainingResultSummary> trainingResultSummaries = new ArrayList<TrainingResultSummary>();

		openDatabase();

		// find the previous training of the same plan and training
		Cursor cursor_maxt = database.rawQuery("SELECT MAX(completeTrainingPlansNumber) AS maxV FROM completeTrainingPlans WHERE completeTrainingPlansPlanNumber=" + "(SELECT completeTrainingPlansPlanNumber FROM completeTrainingPlans WHERE completeTrainingPlansNumber=" + ntp + ")" + " AND completeTrainingPlansTrainingNumber=" + "(SELECT completeTrainingPlansTrainingNumber FROM completeTrainingPlans WHERE completeTrainingPlansNumber=" + ntp + ")" + " AND completeTrainingPlansNumber<" + ntp, null);

		// An aggregate query always returns one row, so moveToFirst succeeds even when there is no
		// earlier training; maxV is then NULL and n2 takes whatever getInt gives for NULL rather
		// than staying -1.
		int n2 = -1;
		if (cursor_maxt.moveToFirst()) {
			n2 = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxV"));
		}

		AppLog.trace("NUMBER: " + ntp);
		AppLog.trace("LAST_TRAINING_NUMBER: " + n2);

		// fetch training data
		String s = "SELECT trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,fTbl.completeTrainingPlansExercisePosition," + "fTbl.completeTrainingPlansSummaryExerciseID,fTbl.completeTrainingPlansApproachNumber,fTbl.completeTrainingPlansValue,fTbl.completeTrainingPlansApproachFinished," + "_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsLongName," + "trainingUnitsShortName,IFNULL(subQ.completeTrainingPlansValue, -1) AS prevTrainingValue,IFNULL(subQ.completeTrainingPlansExtraValue, 0) AS prevTrainingExtraValue FROM trainingExercises,completeTrainingPlans as fTbl,trainingSummaryExercises,trainingMeasures,trainingUnits LEFT JOIN completeTrainingPlans AS subQ "
			+ " ON subQ.completeTrainingPlansPlanNumber=fTbl.completeTrainingPlansPlanNumber"
			+ " AND subQ.completeTrainingPlansTrainingNumber=fTbl.completeTrainingPlansTrainingNumber AND subQ.completeTrainingPlansApproachNumber=fTbl.completeTrainingPlansApproachNumber"
			+ " AND subQ.completeTrainingPlansSummaryExerciseID=fTbl.completeTrainingPlansSummaryExerciseID" + " AND subQ.completeTrainingPlansNumber=" + n2
			+ " WHERE fTbl.completeTrainingPlansNumber=" + ntp + " AND fTbl.completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID AND "
			+ "trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND  trainingMeasuresUnitID=_trainingUnitsID" + " ORDER BY fTbl.completeTrainingPlansExercisePosition ASC,fTbl.completeTrainingPlansApproachNumber ASC,_trainingExercisesID ASC,_trainingMeasuresID ASC";
		
		Cursor cursor = database.rawQuery(s, null);

		int smallTbl_value;

		if (cursor.moveToFirst()) {
			// column names caches
			int fullTbl_trainingExercisesExerciseNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");
			int fullTbl__trainingExercisesID = cursor.getColumnIndex("_trainingExercisesID");
			int fullTbl_trainingExercisesExerciseName = cursor.getColumnIndex("trainingExercisesExerciseName");
			cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
			int fullTbl_completeTrainingPlansExercisePosition = cursor.getColumnIndex("completeTrainingPlansExercisePosition");
			int fullTbl_completeTrainingPlansApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
			int fullTbl_completeTrainingPlansApproachFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
			int fullTbl_completeTrainingPlansValue = cursor.getColumnIndex("completeTrainingPlansValue");
			int fullTbl__trainingMeasuresID = cursor.getColumnIndex("_trainingMeasuresID");
			int fullTbl_trainingMeasuresMeasureName = cursor.getColumnIndex("trainingMeasuresMeasureName");
			int fullTbl__trainingUnitsID = cursor.getColumnIndex("_trainingUnitsID");
			int fullTbl_trainingUnitsLongName = cursor.getColumnIndex("trainingUnitsLongName");
			int fullTbl_trainingUnitsShortName = cursor.getColumnIndex("trainingUnitsShortName");
			smallTbl_value = cursor.getColumnIndex("prevTrainingValue");

			cursor.getColumnIndex("prevTrainingExtraValue");

			TrainingResultSummary trainingResultSummarie = new TrainingResultSummary(cursor.getInt(fullTbl_completeTrainingPlansExercisePosition));

			// Rows arrive sorted by exercise position, so rows with equal position are adjacent; a
			// change of position closes the current summary and starts a new one. Changing the
			// ORDER BY would split one exercise into several summaries.
			do {
				if (trainingResultSummarie.getDayId() == cursor.getInt(fullTbl_completeTrainingPlansExercisePosition)) {
					trainingResultSummarie.addSetResult(cursor.getInt(fullTbl__trainingExercisesID),
							cursor.getInt(fullTbl_trainingExercisesExerciseNumber),
							cursor.getString(fullTbl_trainingExercisesExerciseName),
							cursor.getInt(fullTbl_completeTrainingPlansApproachNumber),
							cursor.getInt(fullTbl_completeTrainingPlansApproachFinished) == 1,
							cursor.getInt(fullTbl__trainingMeasuresID),
							cursor.getString(fullTbl_trainingMeasuresMeasureName),
							cursor.getInt(fullTbl__trainingUnitsID),
							cursor.getString(fullTbl_trainingUnitsLongName),
							cursor.getString(fullTbl_trainingUnitsShortName),
							cursor.getDouble(fullTbl_completeTrainingPlansValue),
							cursor.getDouble(smallTbl_value));
				} else {
					trainingResultSummaries.add(trainingResultSummarie);
					trainingResultSummarie = new TrainingResultSummary(cursor.getInt(fullTbl_completeTrainingPlansExercisePosition));
					trainingResultSummarie.addSetResult(cursor.getInt(fullTbl__trainingExercisesID),
							cursor.getInt(fullTbl_trainingExercisesExerciseNumber),
							cursor.getString(fullTbl_trainingExercisesExerciseName),
							cursor.getInt(fullTbl_completeTrainingPlansApproachNumber),
							cursor.getInt(fullTbl_completeTrainingPlansApproachFinished) == 1,
							cursor.getInt(fullTbl__trainingMeasuresID),
							cursor.getString(fullTbl_trainingMeasuresMeasureName),
							cursor.getInt(fullTbl__trainingUnitsID),
							cursor.getString(fullTbl_trainingUnitsLongName),
							cursor.getString(fullTbl_trainingUnitsShortName),
							cursor.getDouble(fullTbl_completeTrainingPlansValue),
							cursor.getDouble(smallTbl_value));
				}

			} while (cursor.moveToNext());
			// The last summary is never added inside the loop, so it is added here; an empty
			// result leaves the list empty.
			trainingResultSummaries.add(trainingResultSummarie);
		}

		cursor.close();
		close();
		return trainingResultSummaries;
	}

	public void saveAntropometricValues(long cydebexId, ArrayList<AntroCustomField> fc, boolean replace) {
		try {
			openDatabase();
			database.beginTransaction();
			if (replace) {
				database.delete("userAntroValues", "userAntroValuesantropometricsId=" + cydebexId, null);
			}
			try {
				for (AntroCustomField s : fc) {
					// Only fields with text are stored. With replace set, a field left empty loses
					// its stored value, because all rows for this id were deleted first.
					if (s.hasText()) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("userAntroValuesantropometricsId", cydebexId);
						contentValues.put("userAntroValuesuserAntroId", s.getItemId());
						contentValues.put("userAntroValuesValue", s.getValue());
						database.insert("userAntroValues", null, contentValues);
					}
				}
			} catch (SQLiteException e) {
				Xbb.getInstance().onError(e);
			} finally {
				// The transaction is marked successful in finally, so rows inserted before an
				// SQLiteException in the loop are committed together with the delete.
				database.setTransactionSuccessful();
			}
			database.endTransaction();
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * get food eating id from database
	 * 
	 * @param year
	 *            eating year
	 * @param month
	 *            eating month
	 * @param day
	 *            eating day
	 * @param hour
	 *            eating number
	 * @return food eating id from database
	 */
	public int getFoodEatingId(int year, int month, int day, int hour) {
		// Stays -1 when no eating matches; if several match, the first row returned is used.
		int eatingId = -1;
		try {
			openDatabase();
			String where = "dateYear" + "=" + year + " AND " + "dateMonth" + "=" + month + " AND " + "dateMonthDay" + "=" + day + " AND " + "eatingNum" + "=" + hour;

			Cursor c = database.query("food", new String[] { "foodEatingId" }, where, null, null, null, null);
			if (c.moveToFirst()) {
				eatingId = c.getInt(c.getColumnIndex("foodEatingId"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return eatingId;
	}

	/**
	 * replace training plan keeping its last training date and schedule its alarm again
	 *
	 * @param interval
	 *            minutes the alarm goes off before the training
	 */
	public void saveTrainingPlanWithAlarm(ArrayList trainingPlanState, String planName, String trainingNameName, int trainingPlanNumber, int trainingNumber, int year, int month, int day, int hour, int minute, int repeatMode, int interval) {
		try {
			// fetch alarm id from db
			int alarmId = getAlarmId(1, loadGlobalTrainingId(trainingPlanNumber, trainingNumber));
			// remove alarm
			cancelAlarm(alarmId);

			// delete item
			String where = "trainingPlansTrainingPlanNumber=" + trainingPlanNumber + " AND trainingPlansTrainingNumber=" + trainingNumber;


			openDatabase();









			// read last complete item.
			String sql = "SELECT trainingPlansLastTrainingDateYear,trainingPlansLastTrainingDateMonth,trainingPlansLastTrainingDateMonthDay,trainingPlansLastTrainingDateTimeHour,trainingPlansLastTrainingDateTimeMin FROM trainingPlans WHERE " + where;

			Cursor c0 = database.rawQuery(sql, null);
			int lastTrainingDateYear = -1;
			int lastTrainingDateMonth = -1;
			int lastTrainingDateMonthDay = -1;
			int lastTrainingDateTimeHour = -1;
			int lastTrainingDateTimeMin = -1;

			if (c0.moveToFirst()) {

				lastTrainingDateYear = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateYear"));
				lastTrainingDateMonth = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateMonth"));
				lastTrainingDateMonthDay = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateMonthDay"));
				lastTrainingDateTimeHour = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateTimeHour"));
				lastTrainingDateTimeMin = c0.getInt(c0.getColumnIndex("trainingPlansLastTrainingDateTimeMin"));

			}

			// delete prev item.
			database.delete("trainingPlans", where, null);

			close();

			// delete resting item
			deleteRestingByNtpAndNt(trainingPlanNumber, trainingNumber);

			int alarm_id = insertTrainingPlan(trainingPlanState, planName, trainingNameName, trainingPlanNumber, trainingNumber, year, month, day, hour, minute, repeatMode);

			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("trainingPlansLastTrainingDateYear", lastTrainingDateYear);
			cv.put("trainingPlansLastTrainingDateMonth", lastTrainingDateMonth);
			cv.put("trainingPlansLastTrainingDateMonthDay", lastTrainingDateMonthDay);
			cv.put("trainingPlansLastTrainingDateTimeHour", lastTrainingDateTimeHour);
			cv.put("trainingPlansLastTrainingDateTimeMin", lastTrainingDateTimeMin);
			// update db
			database.update("trainingPlans", cv, where, null);



			close();

			Time then = new Time();
			// android.text.format.Time takes second, minute, hour, monthDay, month, year in that
			// order, and month is 0-based.
			then.set(0, minute, hour, day, month, year);

			// The trigger is interval minutes before the training; for example, interval 15 moves
			// it 900000 ms earlier. 60000 * interval is an int product, so it overflows when
			// interval is above 35791.
			AlarmReceiver.scheduleAlarmRepeat(context, 1, alarm_id, then.toMillis(true) - 60000 * interval, interval, repeatMode);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * update data in db
	 * 
	 * @param table
	 *            table name
	 * @param where
	 *            query where
	 * @param cv
	 *            data for update
	 * @return is success flag
	 */
	public boolean updateTable(String table, String where, ContentValues cv) {
		try {
			openDatabase();
			// data start
			database.beginTransaction();
			try {
				database.update(table, cv, where, null);

			} catch (SQLiteException e) {

				Xbb.getInstance().onError(e);
				return false;

			} finally {

				database.setTransactionSuccessful();

			}

			database.endTransaction();
			close();
			return true;
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
			return false;
		}
	}

	/**
	 * get exercise value
	 * 
	 * @param exercise
	 *            water table item
	 * @param dataIndex
	 *            item index
	 * @return exercise value
	 */
	public int getExerciseValue(int exercise, int waterTable, int dataIndex) {
		int magnitude = 0;
		try {
			// This does not open the database itself, so the connection must already be open when
			// it is called. A negative result or an SQLiteException both give 0.
			magnitude = WaterTable.getWaterValue(database, exercise, waterTable, dataIndex);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return magnitude >= 0 ? magnitude : 0;
	}

	/**
	 * update items in database table
	 * 
	 * @param tblName
	 *            table name in database
	 * @param columnName
	 *            new values
	 * @param values
	 *            query where
	 */
	public void updateRows(String tblName, ContentValues columnName, String values) {
		openDatabase();
		database.update(tblName, columnName, values, null);
		close();
	}

	/**
	 * delete cardio exercise item from database
	 * 
	 * @param cardioExerciseNumber
	 *            database item number
	 * @return is success flag
	 */
	public boolean deleteCardioHistory(int cardioExerciseNumber) {
		try {
			openDatabase();
			database.beginTransaction();
			// The delete runs in its own transaction. On an exception the method reports it and
			// returns false.
			String where = "id" + "=" + cardioExerciseNumber;
			database.delete("cardioExerciseHistory", where, null);
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}

		return true;
	}

	/**
	 * insert food eating and schedule its alarms
	 * 
	 * @param year
	 *            eating year
	 * @param month
	 *            eating month
	 * @param day
	 *            eating day
	 * @param hour
	 *            eating hour
	 * @param minute
	 *            eating minute
	 * @param name
	 *            eating name
	 * @param trainingPlanState
	 *            eating items
	 * @param interval
	 *            minutes the first alarm goes off before the eating
	 * @param delay
	 *            time of the second alarm
	 * @return database id of the eating
	 */
	public int insertTrainingPlanWithAlarm(int year, int month, int day, int eatingOrder, int timePosition, int hour, int minute, int alarm, String name, ArrayList trainingPlanState, int interval, long delay, String trainingNameName) {
		int eatingNum = -1;
		try {
			// Whatever is stored for this day and time position is removed first, so the insert
			// replaces it rather than adding a second eating.
			deleteFoodAndPhotos(year, month, day, timePosition);
			eatingNum = insertFoodEating(year, month, day, eatingOrder, hour, minute, alarm, name, trainingPlanState, trainingNameName, -1, timePosition, "");

			Time then = new Time();
			then.set(0, minute, hour, day, month, year);
			// The first alarm fires interval minutes before the eating. The second receives delay
			// where the first call passes its trigger time, with interval 0. Neither is scheduled
			// if the insert throws.
			AlarmReceiver.scheduleAlarm(context, 0, eatingNum, then.toMillis(true) - 60000 * interval, interval);
			AlarmReceiver.scheduleAlarm(context, 2, eatingNum, delay, 0);
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return eatingNum;
	}

	/**
	 * get training plan next free number
	 * 
	 * @return next free number
	 */
	public int nextTrainingPlanNumber() {
		int a = 0, b = 0;
		try {
			openDatabase();
			Cursor cursor_maxt = database.rawQuery("SELECT MAX(trainingPlansTrainingPlanNumber) AS maxID  FROM trainingPlans", null);
			if (cursor_maxt.moveToFirst()) {
				a = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxID"));
			}

			cursor_maxt = database.rawQuery("SELECT MAX(completeTrainingPlansPlanNumber) AS maxID  FROM completeTrainingPlans", null);

			if (cursor_maxt.moveToFirst()) {
				b = cursor_maxt.getInt(cursor_maxt.getColumnIndex("maxID"));
			}

			// The next number must be free in both tables, because completed results keep plan
			// numbers after a plan is removed. For example, a max of 4 in trainingPlans and 6 in
			// completeTrainingPlans gives 7. When both tables are empty, each MAX is NULL.
			if (a >= b) {
				b = a;
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return b + 1;
	}

	/**
	 * close database
	 */
	@Override
	public void close() {
		String caller = callerClassName();

		AppLog.info("MainDataBaseHelper", "DB:close caller:" + caller + ", currentWorker:" + currentWorker + ", thread:" + Thread.currentThread() + ", eq:" + currentWorker.equals(caller)+" db:"+database);
		// The connection is closed only when the calling class matches currentWorker; a call from
		// any other caller leaves it open. currentWorker must be non-null, or the log line above
		// already throws.
		if (currentWorker.equals(caller)) {
			closeDb();
		}
	}

	/**
	 * delete cardio exercise results between two days
	 * 
	 * @param from
	 *            first day
	 * @param to
	 *            last day
	 * @return is success flag
	 */
	public boolean deleteCardioHistoryBetween(Calendar from, Calendar to) {

		try {
			openDatabase();

			// Both Calendars passed in are changed in place. from becomes midnight and to becomes
			// 23:59:59 of its day.
			DateTimeUtils.truncateToDay(from);
			int fromSeconds = (int) (from.getTimeInMillis() / 1000);

			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			int endSeconds = (int) (to.getTimeInMillis() / 1000);

			// The bounds are strict, so a record dated exactly at from's midnight or at to's
			// 23:59:59 is kept. The seconds are cast to int, so times past 2^31-1 seconds since
			// the epoch overflow.
			String where = "date>" + fromSeconds + " AND date<" + endSeconds;

			database.beginTransaction();
			database.delete("cardioExerciseHistory", where, null);
			database.setTransactionSuccessful();
			database.endTransaction();

			close();

		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}

		return true;
	}

	/**
	 * delete training exercise from selected plan
	 * 
	 * @param items
	 *            exercises to save in new order
	 * @param selectedEditedExerciseNumber
	 *            exercise number
	 */
	public void deleteTrainingExercise(ArrayList items, int selectedEditedExerciseNumber, int newTraining) {


		try {

			openDatabase();

			// Summary rows must go first, because the subquery finds their exercise ids through
			// the trainingExercises rows deleted next.
			String query = "DELETE FROM trainingSummaryExercises WHERE trainingSummaryExercisesExerciseID IN (SELECT _trainingExercisesID FROM trainingExercises WHERE trainingExercisesExerciseNumber="+selectedEditedExerciseNumber+")";
			database.execSQL(query);

			String where = "trainingExercisesExerciseNumber" + "=" + selectedEditedExerciseNumber;
			database.delete("trainingExercises", where, null);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		// write new order
		saveMicroModels(items, newTraining);
	}

	/**
	 * получить таблицу элементов
	 * 
	 * @param elementId
	 *            номер упражнения
	 * @return список упражнений с их измерениями
	 */
	public ArrayList getTrainingSummaryExercises(int elementId) {
		ArrayList elements = new ArrayList();
		try {
			openDatabase();
			String str = "SELECT _trainingExercisesID,trainingExercisesExerciseName,_trainingSummaryExercisesID,_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsShortName FROM trainingSummaryExercises,trainingExercises,trainingMeasures,trainingUnits"
					+ " WHERE trainingExercisesExerciseNumber" + "=" + elementId + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID ORDER BY _trainingExercisesID asc ";
			Cursor cursor = database.rawQuery(str, null);

			int element_id = -1;
			if (cursor.moveToFirst()) {

				int fullTbl__trainingExercisesID = cursor.getColumnIndex("_trainingExercisesID");
				int fullTbl_trainingExercisesExerciseName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int fullTbl__trainingSummaryExercisesID = cursor.getColumnIndex("_trainingSummaryExercisesID");
				int fullTbl__trainingMeasuresID = cursor.getColumnIndex("_trainingMeasuresID");
				int fullTbl_trainingMeasuresMeasureName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int fullTbl__trainingUnitsID = cursor.getColumnIndex("_trainingUnitsID");
				int fullTbl_trainingUnitsShortName = cursor.getColumnIndex("trainingUnitsShortName");

				ExerciseInfo ete = new ExerciseInfo();
				ete.name = cursor.getString(fullTbl_trainingExercisesExerciseName);
				element_id = cursor.getInt(fullTbl__trainingExercisesID);

				// Rows are sorted by exercise id, so consecutive rows with the same id become sets
				// of one ExerciseInfo. A new id stores the current one and starts another.
				do {

					if (element_id == cursor.getInt(fullTbl__trainingExercisesID)) {
						MeasureItem tpi = new MeasureItem();
						// The MeasureItem fields take the summary id, measure id and unit id in
						// that order; the field names do not follow the column names.
						tpi.valueIndex = cursor.getInt(fullTbl__trainingSummaryExercisesID);
						tpi.unitKind = cursor.getInt(fullTbl__trainingMeasuresID);
						tpi.name = cursor.getString(fullTbl_trainingMeasuresMeasureName);
						tpi.valueType = cursor.getInt(fullTbl__trainingUnitsID);
						tpi.abbreviation = cursor.getString(fullTbl_trainingUnitsShortName);

						ete.sets.add(tpi);
					} else {
						element_id = cursor.getInt(fullTbl__trainingExercisesID);
						elements.add(ete);
						ete = new ExerciseInfo();
						ete.name = cursor.getString(fullTbl_trainingExercisesExerciseName);

						MeasureItem tpi = new MeasureItem();
						tpi.valueIndex = cursor.getInt(fullTbl__trainingSummaryExercisesID);
						tpi.unitKind = cursor.getInt(fullTbl__trainingMeasuresID);
						tpi.name = cursor.getString(fullTbl_trainingMeasuresMeasureName);
						tpi.valueType = cursor.getInt(fullTbl__trainingUnitsID);
						tpi.abbreviation = cursor.getString(fullTbl_trainingUnitsShortName);

						ete.sets.add(tpi);
					}

				} while (cursor.moveToNext());

				elements.add(ete);

			}

			cursor.close();

			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return elements;
	}

	/**
	 * save training result
	 * 
	 * @param completeTrainingPlansNumber
	 *            result number
	 * @param trainingPlansTrainingPlanNumber
	 *            plan number
	 * @param trainingPlansPlanName
	 *            plan name
	 * @param trainingPlansTrainingNumber
	 *            training number
	 * @param trainingPlansTrainingName
	 *            training name
	 * @param lastTrainingTime
	 *            last training time
	 * @param year
	 *            result year
	 * @param month
	 *            result month
	 * @param day
	 *            result day
	 * @param hour
	 *            result hour
	 * @param minute
	 *            result minute
	 * @return is success flag
	 */
	public boolean saveCompleteTrainingPlan(ArrayList trainingPlanState, int completeTrainingPlansNumber, int trainingPlansTrainingPlanNumber, String trainingPlansPlanName, int trainingPlansTrainingNumber, String trainingPlansTrainingName, long lastTrainingTime, int year, int month, int day, int hour, int minute) {
		try {
			openDatabase();
			try {

				// The delete, the date update and the inserts share one transaction.
				// endTransaction in finally rolls all of them back when an exception skips
				// setTransactionSuccessful.
				database.beginTransaction();

				// удалить предыдущий элемент
				String s = "completeTrainingPlansNumber" + "=" + completeTrainingPlansNumber;

				database.delete("completeTrainingPlans", s, null);

				String query = "UPDATE trainingPlans SET trainingPlansLastTrainingDateYear=" + year + ",trainingPlansLastTrainingDateMonth=" + month + ",trainingPlansLastTrainingDateMonthDay=" + day + ",trainingPlansLastTrainingDateTimeHour=" + hour + ",trainingPlansLastTrainingDateTimeMin=" + minute + " WHERE trainingPlansTrainingPlanNumber=" + trainingPlansTrainingPlanNumber + " AND trainingPlansTrainingNumber=" + trainingPlansTrainingNumber;

				database.execSQL(query);

				// One row is written per measurement. For example, 2 exercises with 3 approaches
				// of 2 measurements each give 12 rows. The exercise position is 0-based and the
				// approach number 1-based; getTrainingExercises matches earlier results on these
				// columns.
				for (int i = 0; i < trainingPlanState.size(); i++) {
					for (int j = 0; j < ((TrainingItem) trainingPlanState.get(i)).setGroups.size(); j++) {
						for (int l = 0; l < ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.size(); l++) {

							ContentValues cv0 = new ContentValues();
							cv0.put("completeTrainingPlansNumber", completeTrainingPlansNumber);
							cv0.put("completeTrainingPlansPlanNumber", trainingPlansTrainingPlanNumber);
							cv0.put("completeTrainingPlansPlanName", trainingPlansPlanName);
							cv0.put("completeTrainingPlansTrainingNumber", trainingPlansTrainingNumber);
							cv0.put("completeTrainingPlansTrainingName", trainingPlansTrainingName);
							cv0.put("completeLastTrainingPlansTrainingTime", lastTrainingTime);
							cv0.put("completeTrainingPlansTrainingFinished", 1);
							cv0.put("completeLastTrainingPlansDateYear", year);
							cv0.put("completeLastTrainingPlansDateMonth", month);
							cv0.put("completeLastTrainingPlansDateMonthDay", day);
							cv0.put("completeLastTrainingPlansDateTimeHour", hour);
							cv0.put("completeLastTrainingPlansDateTimeMin", minute);

							cv0.put("completeTrainingPlansExercisePosition", i);
							cv0.put("completeTrainingPlansApproachNumber", j + 1);
							cv0.put("completeTrainingPlansApproachFinished", ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).completed ? 1 : 0);

							cv0.put("completeTrainingPlansSummaryExerciseID", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).exerciseId);
							// The value column receives minValue and the extra column receives
							// value.
							cv0.put("completeTrainingPlansValue", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).minValue);
							cv0.put("completeTrainingPlansExtraValue", ((Measurement) ((ApproachGroup) ((TrainingItem) trainingPlanState.get(i)).setGroups.get(j)).measurements.get(l)).value);

							database.insert("completeTrainingPlans", null, cv0);
						}
					}
				}

				database.setTransactionSuccessful();
			} finally {

				database.endTransaction();
			}

			close();
			return true;
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return false;

	}

	/**
	 * The delete and the insert are separate steps, not one transaction, so a failure in the
	 * insert leaves the exercise deleted.
	 */
	public void updateTrainingPlanExercises(ArrayList elements, int editedExercise, int trainingPlanNumber) {
		deleteExerciseCascade(editedExercise, false);
		insertTrainingExercises(editedExercise, elements, trainingPlanNumber);
	}

	/**
	 * вернуть описание упражнения
	 * 
	 * @param id
	 *            идентификатор упражнения
	 * @return описание упражнения
	 */
	public String getExerciseBiomech(int id) {
		// An empty string is returned when no exercise has this id or the query fails.
		String biomech = "";
		try {
			openDatabase();
			Cursor cr = database.query("trainingExercises", new String[] { "trainingExercisesBiomech" }, "_trainingExercisesID" + "=" + id, null, null, null, null);
			if (cr.moveToFirst()) {
				biomech = cr.getString(cr.getColumnIndex("trainingExercisesBiomech"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return biomech;
	}

	/**
	 * insert alarm
	 * 
	 * @param type
	 *            alarm type
	 * @param id
	 *            alarm id
	 * @param interval
	 *            alarm interval
	 * @param alarmTime
	 *            alarm time
	 * @param alarmRepeat
	 *            alarm repeat count
	 * @return alarm database id
	 */
	public int insertAlarm(int type, int id, int interval, long alarmTime, long alarmRepeat) {
		int result = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("alarmTableType", type);
			cv.put("alarmTableIdentifyId", id);
			cv.put("alarmTableTimeDifference", interval);
			cv.put("alarmTableAlarmTime", alarmTime);
			cv.put("alarmTableAlarmRepeat", alarmRepeat);
			openDatabase();
			// The row id is cast to int. The result is -1 when the insert fails or an
			// SQLiteException is reported.
			result = (int) database.insert("alarmTable", null, cv);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		return result;
	}

}
