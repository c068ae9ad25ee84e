package app.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import app.common2.AppLog;
import app.common2.EventUtil;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import adapter.MeasureListItem;
import app.cardio.CardioExercise;
import app.exercise.measure.MeasureItem;
import training.PlanExporter;
import app.database.WaterTable;
import app.training.ExerciseMeasure;
import app.training.TrainingItem;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;

public class MainDataBaseHelper extends SQLiteOpenHelper {

	public synchronized SQLiteDatabase getDatabase() {
		return database;
	}


	public void cancelAlarm( int id) {
		try {
			openDatabase();

			String condition = "_alarmTableId=" + id;
			Cursor c = database.query( "alarmTable", null, condition, null, null, null, null);

			if (c.moveToFirst()) {
				int cardIdColumnIndex = c.getColumnIndex( "_alarmTableId");
				int cardTypeColumnIndex = c.getColumnIndex( "alarmTableType");
				int identifyColumnIndex = c.getColumnIndex( "alarmTableIdentifyId");
				int alarmTimeColumnIndex = c.getColumnIndex( "alarmTableAlarmTime");
				int alarmTimeDifferenceColumnIndex = c.getColumnIndex( "alarmTableTimeDifference");
				int alarmRepeatColumnIndex = c.getColumnIndex( "alarmTableAlarmRepeat");

				// The stored repeat value is passed on as its magnitude, so negative values cancel
				// the same as positive ones.
				AlarmReceiver.cancelAlarmDetailed( context, c.getInt(cardIdColumnIndex), c.getInt(cardTypeColumnIndex), c.getInt(identifyColumnIndex), c.getLong(alarmTimeColumnIndex), c.getInt(alarmTimeDifferenceColumnIndex), Math.abs(c.getInt(alarmRepeatColumnIndex)));
			}
			// This runs after the cancel because the cancel arguments come from this row. The
			// delete still runs when no row matched the id.
			database.delete( "alarmTable", "_alarmTableId=" + id, null);

			c.close();
		} catch (SQLiteException exception) {
			exception.printStackTrace();
			Xbb.getInstance().onError( exception);
		}

		// This is reached on both the success and the exception path.
		close();
	}


	public void reloadTable(int alarmAlarmType) {
		int[] alarms = getAlarmIds(alarmAlarmType);
		deleteRows( alarms);
	}



	public long getAlarmTime( int type, int identifyId) {
		// Stays -1 when no alarm matches or an SQLiteException is caught. If several rows match,
		// only the first row's time is returned.
		long time = -1;

		try {
			openDatabase();

			String where = "alarmTableIdentifyId=" + identifyId + " AND alarmTableType=" + type;
			Cursor cursor = database.query( "alarmTable", new String[]{"alarmTableAlarmTime"}, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				time = cursor.getLong(cursor.getColumnIndex( "alarmTableAlarmTime"));
			}

			close();

		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return time;
	}



	private Context context;


	/**
	 * Returns one TrainingItem for each run of exercise numbers, each holding its exercises with
	 * their measure and unit. The list is empty when nothing matches or an SQLiteException is
	 * caught.
	 */
	public ArrayList loadTrainingSummaries(ArrayList alTrainingCards) {
		ArrayList model = new ArrayList();

		try {
			openDatabase();

			// Builds the IN list from each element's string form. For example, [3, 7] gives
			// "(3,7)". An empty list gives "()", which SQLite accepts and which matches no rows.
			StringBuilder ids = new StringBuilder();
			ids.append('(');

			for (int i = 0; i < alTrainingCards.size(); i++) {
				ids.append(alTrainingCards.get(i));
				if (i + 1 < alTrainingCards.size()) ids.append(',');
			}

			ids.append(')');
			String query = "SELECT trainingExercisesExerciseNumber,_trainingExercisesID,trainingExercisesExerciseName,_trainingSummaryExercisesID,_trainingMeasuresID,trainingMeasuresMeasureName,_trainingUnitsID,trainingUnitsLongName,trainingUnitsShortName FROM trainingSummaryExercises,trainingExercises,trainingMeasures,trainingUnits WHERE trainingExercisesExerciseNumber IN " + ids + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID";

			Cursor cursor = database.rawQuery( query, null);

			if (cursor.moveToFirst()) {
				TrainingItem group;

				int trainingSummaryExercisesIDIndex = cursor.getColumnIndex( "_trainingSummaryExercisesID");
				int trainingExercisesExerciseNumberIndex = cursor.getColumnIndex( "trainingExercisesExerciseNumber");
				int trainingExercisesIDIndex = cursor.getColumnIndex( "_trainingExercisesID");
				int trainingExercisesExerciseNameIndex = cursor.getColumnIndex( "trainingExercisesExerciseName");
				int trainingMeasuresIDIndex = cursor.getColumnIndex( "_trainingMeasuresID");
				int trainingMeasuresMeasureNameIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
				int trainingUnitsIDIndex = cursor.getColumnIndex( "_trainingUnitsID");
				int trainingUnitsLongNameIndex = cursor.getColumnIndex( "trainingUnitsLongName");
				int trainingUnitsShortNameIndex = cursor.getColumnIndex( "trainingUnitsShortName");

				ExerciseMeasure measure;

				group = new TrainingItem();
				group.exerciseNumber = cursor.getInt(trainingExercisesExerciseNumberIndex);

				// Rows are grouped by exercise number; a new group starts when the number changes
				do {
					// Each run of consecutive rows with the same exercise number becomes one
					// TrainingItem. If a number shows up again after a different one, it starts a
					// second item rather than joining the first.
					if (group.exerciseNumber == cursor.getInt(trainingExercisesExerciseNumberIndex)) {
						measure = new ExerciseMeasure();
						measure.setMeasure(cursor.getInt(trainingSummaryExercisesIDIndex), cursor.getInt(trainingMeasuresIDIndex), cursor.getString(trainingMeasuresMeasureNameIndex));
						measure.setUnit(cursor.getInt(trainingUnitsIDIndex), cursor.getString(trainingUnitsLongNameIndex), cursor.getString(trainingUnitsShortNameIndex));
						group.addGroupItem(cursor.getString(trainingExercisesExerciseNameIndex), cursor.getInt(trainingExercisesIDIndex), measure);

					} else {
						model.add(group);
						group = new TrainingItem();
						group.exerciseNumber = cursor.getInt(trainingExercisesExerciseNumberIndex);
						measure = new ExerciseMeasure();
						measure.setMeasure(cursor.getInt(trainingSummaryExercisesIDIndex), cursor.getInt(trainingMeasuresIDIndex), cursor.getString(trainingMeasuresMeasureNameIndex));
						measure.setUnit(cursor.getInt(trainingUnitsIDIndex), cursor.getString(trainingUnitsLongNameIndex), cursor.getString(trainingUnitsShortNameIndex));
						group.addGroupItem(cursor.getString(trainingExercisesExerciseNameIndex), cursor.getInt(trainingExercisesIDIndex), measure);
					}

				} while (cursor.moveToNext());
				// The loop only adds a group when the number changes, so the last open group has
				// to be added here.
				model.add(group);
			}

			cursor.close();
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return model;
	}


	public ArrayList loadPlanNames(int exerciseNumber) {
		ArrayList arraylist = new ArrayList();

		try {
			openDatabase();
			// DISTINCT keeps each plan/training pair once even when many exercises link to it.
			// Each entry reads trainingName(planName), e.g. "Day 1(Base)".
			String query = "SELECT DISTINCT trainingPlansTrainingPlanName,trainingPlansTrainingName FROM trainingPlans,trainingExercises,trainingSummaryExercises WHERE trainingExercisesExerciseNumber=" + exerciseNumber + " AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingPlansSummaryExerciseID=_trainingSummaryExercisesID";
			Cursor cursor = database.rawQuery( query, null);
			if (cursor.moveToFirst()) {
				int planNameIndex = cursor.getColumnIndex( "trainingPlansTrainingPlanName");
				int trainingNameIndex = cursor.getColumnIndex( "trainingPlansTrainingName");
				do {
					String planName = cursor.getString(planNameIndex);
					String trainingName = cursor.getString(trainingNameIndex);
					arraylist.add(trainingName + "(" + planName + ")");
				} while (cursor.moveToNext());
			}
			cursor.close();
			close();
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}

		return arraylist;
	}

	/**
	 * Maps each userAntro id to its value for one measurement set. If an id repeats, the later row
	 * overwrites the earlier one.
	 */
	public Map loadAntroValues(int measureCopyId) {
		Map result = new HashMap();

		try {
			openDatabase();

			Cursor cursor = database.query( "userAntroValues", new String[]{"userAntroValuesuserAntroId", "userAntroValuesValue"}, "userAntroValuesantropometricsId=" + measureCopyId, null, null, null, null);

			if (cursor.moveToFirst()) {
				int valueId = cursor.getColumnIndex( "userAntroValuesuserAntroId");
				int valueValue = cursor.getColumnIndex( "userAntroValuesValue");

				do {
					int id = cursor.getInt(valueId);
					double value = cursor.getDouble(valueValue);
					result.put(id, value);
				} while (cursor.moveToNext());
			}

			AppLog.debug( "MainDataBaseHelper", "map.size(): " + result.size());
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return result;
	}

	public int loadGlobalTrainingId(int planId, int trainingId) {
		// Stays -1 when no plan row matches or an SQLiteException is caught.
		int globalId = -1;

		try {
			openDatabase();

			String where = "trainingPlansTrainingPlanNumber=" + planId + " AND trainingPlansTrainingNumber=" + trainingId;
			Cursor cursor = database.query( "trainingPlans", new String[]{"trainingPlansTrainingGlobalID"}, where, null, null, null, null);
			if (cursor.moveToFirst()) {
				globalId = cursor.getInt(cursor.getColumnIndex( "trainingPlansTrainingGlobalID"));
			}
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return globalId;
	}

	public boolean clearTrainingData() {
		try {
			openDatabase();

			// No transaction is used. If one delete throws, the tables already cleared stay empty,
			// false is returned and close() is skipped.
			database.delete( "trainingExercises", null, null);
			database.delete( "comments", null, null);
			database.delete( "completeTrainingPlans", null, null);
			database.delete( "trainingSummaryExercises", null, null);
			database.delete( "trainingPlans", null, null);
			database.delete( "restingTimeTable", null, null);

			close();


			return true;
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}
		return false;
	}

	private final String restingTimeTableSql;

	private final String cydebexTableSql;


	public ArrayList loadCardioExercises(float mult) {
		ArrayList<CardioExercise> result = new ArrayList();

		try {
			openDatabase();

			String selection = "SELECT * FROM cardioExercise";
			Cursor cursor = database.rawQuery( selection, null);
			if (cursor.moveToFirst()) {
				int bId = cursor.getColumnIndex( "bId");
				int index = cursor.getColumnIndex( "name");
				int indexCoef = cursor.getColumnIndex( "coef");
				do {
					// The stored coefficient is scaled by mult. For example, coef 0.5 with mult 70
					// gives 35.0.
					CardioExercise item = new CardioExercise(cursor.getString(bId), cursor.getString(index), cursor.getDouble(indexCoef) * mult, Boolean.TRUE);
					result.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError( e);
		}

		return result;
	}


	/**
	 * There is no try here, so an SQLiteException reaches the caller. Rows stored with language
	 * number 2 are included along with the requested language.
	 */
	public ArrayList loadMeasures(int languageNumber) {
		openDatabase();
		ArrayList measures = new ArrayList();

		String query = "SELECT * FROM trainingMeasures,trainingUnits WHERE (trainingMeasuresLanguageNumber=" + languageNumber + " OR trainingMeasuresLanguageNumber=2) AND trainingMeasuresUnitID=_trainingUnitsID";
		Cursor cursor = database.rawQuery( query, null);

		if (cursor.moveToFirst()) {
			int labelColumnIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
			int typeColumnIndex = cursor.getColumnIndex( "_trainingMeasuresID");
			int titleColumnIndex = cursor.getColumnIndex( "trainingUnitsLongName");
			int descriptionColumnIndex = cursor.getColumnIndex( "trainingUnitsShortName");
			int unitColumnIndex = cursor.getColumnIndex( "_trainingUnitsID");

			do {
				MeasureItem item = new MeasureListItem();
				item.type = cursor.getInt(typeColumnIndex);
				item.label = cursor.getString(labelColumnIndex);
				item.unit = cursor.getInt(unitColumnIndex);
				item.title = cursor.getString(titleColumnIndex);
				item.description = cursor.getString(descriptionColumnIndex);

				measures.add(item);
			} while (cursor.moveToNext());
		}

		cursor.close();
		close();
		return measures;
	}

	private SQLiteDatabase database;

	public void insertRecord(int waterType, int val, int year, int dayOfYear) {
		try {
			openDatabase();
			WaterTable.changeWaterValue( database, waterType, val, year, dayOfYear);
			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}
	}


	public void checkDatabaseUpdate() {
		AppLog.trace( "start checkDatabaseUpdate");
		Map map = checkUnsuccessfulUpdates();

		AppLog.info( "MainDataBaseHelper", "after");

		if (map.containsValue( Boolean.FALSE)) {
			Set keys = map.keySet();
			int minFailedVer = Integer.MAX_VALUE;
			Iterator iterator = keys.iterator();

			// Find the lowest version whose update failed and rerun that upgrade step
			while (true) {
				if (!iterator.hasNext()) {
					AppLog.trace( "minFailedVer:" + minFailedVer);
					break;
				}

				Object model = iterator.next();
				// Keys are read as Integer and values as Boolean. A null key is skipped, and
				// minFailedVer starts at Integer.MAX_VALUE so the first failed key always replaces
				// it.
				if (model != null && minFailedVer > (Integer) model && !(Boolean) map.get( model)) {
					minFailedVer = (Integer) model;
				}
			}

			AppLog.trace( "**************************************");
			AppLog.trace( "*********     onUpgrade     **********");
			AppLog.trace( "**************************************");
			openDatabase();
			onUpgrade( database, minFailedVer - 1, minFailedVer);
			close();
			// Checks the flags again after the single rerun. The event is logged whenever any
			// version is still marked as failed.
			if (checkUnsuccessfulUpdates().containsValue( Boolean.FALSE)) {
				Xbb.getInstance().logEvent( EventUtil.TrackedEvent.UpdateUnsuccess);
			}
		}
	}

	public void deleteFoodOutsideMonth(Time time) {
		openDatabase();

		// Deletes every food row outside the given month. dateMonth must use the same numbering as
		// Time.month, which counts from 0 to 11.
		String where = "not(dateYear=" + time.year + " and dateMonth=" + time.month + ")";
		database.delete("food", where, null);

		close();
	}

	public String buildPlanShareText(int position) {
		// Stays "" when the plan has no rows or an SQLiteException is caught.
		String result = "";

		try {
			openDatabase();

			// The ORDER BY fixes the sequence PlanExporter receives: training number, then
			// exercise number, then approach, then exercise id.
			String query = "SELECT trainingPlansTrainingPlanName,trainingPlansTrainingNumber,trainingPlansTrainingName,trainingPlansApproachNumber,_trainingExercisesID,trainingExercisesExerciseNumber,trainingExercisesExerciseName,_trainingMeasuresID,trainingMeasuresMeasureName,trainingUnitsLongName,trainingUnitsShortName,trainingPlansValue FROM trainingPlans,trainingExercises,trainingSummaryExercises,trainingMeasures,trainingUnits WHERE trainingPlansTrainingPlanNumber=" + position + " AND trainingPlansSummaryExerciseID=_trainingSummaryExercisesID AND trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingSummaryExercisesMeasureid=_trainingMeasuresID AND trainingMeasuresUnitID=_trainingUnitsID ORDER BY trainingPlansTrainingNumber ASC,trainingExercisesExerciseNumber ASC,trainingPlansApproachNumber ASC,_trainingExercisesID ASC";
			Cursor cursor = database.rawQuery( query, null);

			if (cursor.moveToFirst()) {
				int planNameIndex = cursor.getColumnIndex( "trainingPlansTrainingPlanName");
				int planNumberIndex = cursor.getColumnIndex( "trainingPlansTrainingNumber");
				int planTrainingNameIndex = cursor.getColumnIndex( "trainingPlansTrainingName");
				int planTrainingApproachIndex = cursor.getColumnIndex( "trainingPlansApproachNumber");
				int exerciseNumberIndex = cursor.getColumnIndex( "trainingExercisesExerciseNumber");
				int exerciseIdIndex = cursor.getColumnIndex( "_trainingExercisesID");
				int exerciseNameIndex = cursor.getColumnIndex( "trainingExercisesExerciseName");
				int measureIdIndex = cursor.getColumnIndex( "_trainingMeasuresID");
				int measureNameIndex = cursor.getColumnIndex( "trainingMeasuresMeasureName");
				int unitNameIndex = cursor.getColumnIndex( "trainingUnitsLongName");
				int unitShortNameIndex = cursor.getColumnIndex( "trainingUnitsShortName");
				int valueIndex = cursor.getColumnIndex( "trainingPlansValue");

				// The plan name is taken from the first row only. Every row shares the same plan
				// number, so they are expected to share the name.
				PlanExporter exportTask = new PlanExporter(cursor.getString(planNameIndex));

				do {
					int planNumber = cursor.getInt(planNumberIndex);
					String planName = cursor.getString(planTrainingNameIndex);
					int exerciseNumber = cursor.getInt(exerciseNumberIndex);
					int exerciseId = cursor.getInt(exerciseIdIndex);
					String exerciseName = cursor.getString(exerciseNameIndex);
					int approach = cursor.getInt(planTrainingApproachIndex);
					int measureId = cursor.getInt(measureIdIndex);
					String measureName = cursor.getString(measureNameIndex);
					String unitName = cursor.getString(unitNameIndex);
					String unitShortName = cursor.getString(unitShortNameIndex);
					double value = cursor.getDouble(valueIndex);
					exportTask.addEntry(planNumber, planName, exerciseNumber, exerciseId, exerciseName, approach, measureId, measureName, unitName, unitShortName, value);
				} while (cursor.moveToNext());

				result = exportTask.buildText(context.getString(R.string.global_execise), context.getString(R.string.selectedTrainingPlanShareTrainingData_approach), context.getString(R.string.global_timer), context.getString(R.string.global_stopWatch), context.getString(R.string.global_secondLong), context.getString(R.string.global_secondShort));
			}

			close();
		} catch (SQLiteException e) {
			Xbb.getInstance().onError( e);
		}

		return result;
	}

	private final String databaseName2;
	private final String dbPath;

	/**
	 * Maps each userAntro id to its name. The map is empty when the table has no rows or an
	 * SQLiteException is caught.
	 */
	public Map loadUserAntroNames() {
		Map map = new HashMap();

		try {
			openDatabase();

			Cursor cursor = database.query( "userAntro", new String[]{"_userAntroId", "userAntroName"}, null, null, null, null, null);

			if (cursor.moveToFirst()) {
				int userAntroIdIndex = cursor.getColumnIndex( "_userAntroId");
				int userAntroNameIndex = cursor.getColumnIndex( "userAntroName");

				do {
					int id = cursor.getInt(userAntroIdIndex);
					String name = cursor.getString(userAntroNameIndex);
					map.put(id, name);
				} while (cursor.moveToNext());
			}

			AppLog.debug( "MainDataBaseHelper", "map.size(): " + map.size());

			close();
		} catch (SQLiteException sqliteexception) {
			Xbb.getInstance().onError( sqliteexception);
		}

		return map;
	}

}
