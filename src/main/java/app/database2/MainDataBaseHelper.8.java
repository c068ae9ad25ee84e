package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.training.model.ExerciseEntry;
import app.training.model.SetMeasure;
import app.training.model.TrainingExercise;
import app.common2.AppLog;
import app.history.ApproachDetail;
import app.history.Exercise;
import app.history.TrainingRecord;
import training.history.TrainingHistoryItem;
import app.database.WaterTable;
import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;

public class MainDataBaseHelper extends SQLiteOpenHelper {
	
	private final String databaseName;
	private final String dbPath;
	private final String dbFileName;
	private SQLiteDatabase database;
	
	
	
	/**
	 * Replaces the food and water of every day from startDate to finishDate, inclusive, with a
	 * copy of copiedDate. startDate is advanced in place, so the caller's calendar ends one day
	 * after the last copied day. The loop compares full timestamps, so a startDate whose time of
	 * day is later than finishDate's skips the final day.
	 */
	public void copyFoodRange (GregorianCalendar startDate, GregorianCalendar finishDate, GregorianCalendar copiedDate) 
	{
		try{
			long startTime = System.currentTimeMillis();
			
			openDatabase();
			
			String rawQuery;
			
			// The LEFT JOIN with IFNULL puts the day's water value, or 0 when the day has none, on
			// every food row. Only the first row's value is read.
			rawQuery = 	"SELECT food.*, IFNULL(water.waterValue, 0) AS waterValue FROM food LEFT JOIN water ON waterYear=dateYear AND waterMonth=dateMonth AND waterMonthDay=dateMonthDay " +
						"WHERE dateYear=" + copiedDate.get(GregorianCalendar.YEAR) + " AND dateMonth=" + copiedDate.get(GregorianCalendar.MONTH) + " AND dateMonthDay=" + copiedDate.get(GregorianCalendar.DAY_OF_MONTH);
			Cursor copiedCursor = database.rawQuery(rawQuery, null);
			AppLog.trace("copiedCursor.getCount(): " + copiedCursor.getCount());
			AppLog.trace("copiedCursor.getColumnCount(): " + copiedCursor.getColumnCount());
			
			// If the copied day has no food rows, the method returns before anything is deleted,
			// even when that day has a water value.
			if (copiedCursor.moveToFirst() == false) {
				copiedCursor.close();
				close();
				return;
			}
			
			int emptyEatingId;
			
			// New eating ids start above the largest id in the whole table, so copied eatings
			// never reuse an id held by another day.
			Cursor selectEmptyEatingIdCursor = database.rawQuery("SELECT MAX(foodEatingId) AS maxVal FROM food", null);
			if (selectEmptyEatingIdCursor.moveToFirst() == true){
				emptyEatingId = selectEmptyEatingIdCursor.getInt(selectEmptyEatingIdCursor.getColumnIndex("maxVal"));
			}
			else emptyEatingId = 0;
			
			
			
			// One transaction covers every day, so all the deletes and inserts are committed
			// together.
			database.beginTransaction();

			// replace the food of every day in the range with a copy of the copied day
			while (startDate.getTimeInMillis() <= finishDate.getTimeInMillis()){
				String deleteWhere = "dateYear=" + startDate.get(GregorianCalendar.YEAR) + " AND dateMonth=" + startDate.get(GregorianCalendar.MONTH) + " AND dateMonthDay=" + startDate.get(GregorianCalendar.DAY_OF_MONTH);
				
				database.delete("food",	deleteWhere, null);
				
				// Rewinds the copied rows for each target day, because the inner loop leaves the
				// cursor past the last row.
				copiedCursor.moveToFirst();
				// The day's water row is removed first, then set to the copied day's value.
				WaterTable.deleteWaterValue2(database, startDate.get(GregorianCalendar.YEAR), startDate.get(GregorianCalendar.MONTH), startDate.get(GregorianCalendar.DAY_OF_MONTH));
				WaterTable.changeWaterValue(database, startDate.get(GregorianCalendar.YEAR), startDate.get(GregorianCalendar.MONTH), startDate.get(GregorianCalendar.DAY_OF_MONTH), copiedCursor.getInt(copiedCursor.getColumnIndex("waterValue")));

				
				// The -1 seed forces a fresh eating id on the first row of every target day, so no
				// two days share ids. A new id is taken each time foodEatingId differs from the
				// previous row's. Example: copied rows with ids 5, 5, 7 and a table maximum of 20
				// give 21, 21, 22 on the first day and 23, 23, 24 on the second.
				int eatingIdTest = -1;
				do {
					ContentValues initialValues = new ContentValues();

					if (copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId")) != eatingIdTest){
						emptyEatingId++;
						eatingIdTest = copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId"));
					}
					
					AppLog.trace("YEAR: " + startDate.get(GregorianCalendar.YEAR));
					AppLog.trace("MONTH: " + startDate.get(GregorianCalendar.MONTH));
					AppLog.trace("DAY_OF_MONTH: " + startDate.get(GregorianCalendar.DAY_OF_MONTH));
					AppLog.trace("DAY_OF_WEEK: " + (startDate.get(GregorianCalendar.DAY_OF_WEEK) - 1));
					AppLog.trace("lastEatingId: " + eatingIdTest);
					AppLog.trace("emptyEatingId: " + emptyEatingId);
					AppLog.trace("copiedCursor.getInt(copiedCursor.getColumnIndex(FOOD_TABLE_COLUMN_NAME_EATING_ID)): " + copiedCursor.getInt(copiedCursor.getColumnIndex("foodEatingId")));
					AppLog.trace(" ");
					
					
					initialValues.put("dateYear", 		startDate.get(GregorianCalendar.YEAR));
					initialValues.put("dateMonth", 		startDate.get(GregorianCalendar.MONTH));
					initialValues.put("dateMonthDay",		startDate.get(GregorianCalendar.DAY_OF_MONTH));
					// Calendar's DAY_OF_WEEK runs from Sunday = 1, so the stored weekDay runs from
					// Sunday = 0 to Saturday = 6.
					initialValues.put("weekDay",				(startDate.get(GregorianCalendar.DAY_OF_WEEK)) - 1);
					
					initialValues.put("foodEatingId",					emptyEatingId);
					initialValues.put("eatingNum",					copiedCursor.getInt(copiedCursor.getColumnIndex("eatingNum")));
					initialValues.put("eatingName",					copiedCursor.getString(copiedCursor.getColumnIndex("eatingName")));
					initialValues.put("eatingTimeHour",				copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeHour")));
					initialValues.put("eatingTimeMin",				copiedCursor.getInt(copiedCursor.getColumnIndex("eatingTimeMin")));
					initialValues.put("pfcMeasureID",						copiedCursor.getInt(copiedCursor.getColumnIndex("pfcMeasureID")));
					initialValues.put("eatingProductNum",			copiedCursor.getInt(copiedCursor.getColumnIndex("eatingProductNum")));
					initialValues.put("productCarbs",				copiedCursor.getDouble(copiedCursor.getColumnIndex("productCarbs")));
					initialValues.put("productFat",							copiedCursor.getDouble(copiedCursor.getColumnIndex("productFat")));
					initialValues.put("productProtein",						copiedCursor.getDouble(copiedCursor.getColumnIndex("productProtein")));
					initialValues.put("productKCal",							copiedCursor.getDouble(copiedCursor.getColumnIndex("productKCal")));
					initialValues.put("productName",					copiedCursor.getString(copiedCursor.getColumnIndex("productName")));
					initialValues.put("productWeight",				copiedCursor.getDouble(copiedCursor.getColumnIndex("productWeight")));
					initialValues.put("extraField",					copiedCursor.getString(copiedCursor.getColumnIndex("extraField")));
					
					
					database.insert("food", null, initialValues);
					
					
				}while(copiedCursor.moveToNext());
				
				startDate.add(GregorianCalendar.DAY_OF_MONTH, 1);
			}

			database.setTransactionSuccessful();
			database.endTransaction();
			
			AppLog.trace("Script work time: " + (System.currentTimeMillis() - startTime) + "ms");
			
			close();
		}catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}
	
	
	public void deleteFoodForDate(int year, int month, int monthDay) 
	{	
		openDatabase();
		
		String rawQuery;
		Cursor cursor;
		
		// Eating ids are collected before the food rows are deleted, because the rows holding them
		// are gone afterwards. The list is empty when the day had no food.
		rawQuery = "SELECT DISTINCT foodEatingId FROM food WHERE dateYear=" + year + " AND dateMonth=" + month + " AND dateMonthDay=" + monthDay;
		cursor = database.rawQuery(rawQuery, null);
		int colEatingId;
		ArrayList<Integer> eatingId = new ArrayList<Integer>();
		if (cursor.moveToFirst() == true) 
		{
			colEatingId = cursor.getColumnIndex("foodEatingId");
			do
			{
				eatingId.add(cursor.getInt(colEatingId));
			}while(cursor.moveToNext());
		}	
		
		// Deletes the day's water value as well as its food rows.
		WaterTable.deleteWaterValue2(database, year, month, monthDay);
	
		String deleteWhere = "dateYear=" + year + " and dateMonth=" + month + " and dateMonthDay=" + monthDay;
		database.delete("food",				deleteWhere, null);
				
		close();
		
		// Rows tied to the removed eating ids are deleted only after the food rows are gone.
		int[] alarmIds = queryAlarmIds(0, eatingId);
		deleteRows(alarmIds);
	}
	
	/**
	 * Returns one TrainingHistoryItem per finished completed-plan number, highest number first. An
	 * empty list means no finished plan, or that an SQLiteException was reported.
	 */
	public ArrayList getCompleteTrainingPlans ()
	{
		ArrayList returnValue = new ArrayList();
		try{
			String rawQuery, fromTable, whatWeSelect, orderBy; 
			Cursor cursor;
			
			TrainingHistoryItem historyItem;
			
			openDatabase();
			
			// SUB gives, per plan number, the count of approach rows (mCount) and the sum of their
			// finished flags (mSumm). Example: 6 approaches with 4 finished give mCount 6 and
			// mSumm 4, so status 1. With 0 finished, status is 2.
			fromTable = 	"completeTrainingPlans" + "," + "trainingSummaryExercises" + "," + "trainingExercises" + ",(" +
					"SELECT " + "completeTrainingPlansNumber" + "," +
								"COUNT(" + "completeTrainingPlansApproachFinished" + ") AS mCount," +
								"SUM(" + "completeTrainingPlansApproachFinished" + ") AS mSumm " +
						"FROM " + "completeTrainingPlans" + " " + 
						"GROUP BY " + "completeTrainingPlansNumber" +
					") AS SUB" ;
			
			whatWeSelect = 	"completeTrainingPlans" + "." + "completeTrainingPlansNumber" + "," +
							"completeTrainingPlansPlanNumber" + "," + 
							"completeTrainingPlansPlanName" + "," + 
							"completeTrainingPlansTrainingNumber" + "," +
							"completeTrainingPlansTrainingName" + "," +
							"completeLastTrainingPlansTrainingTime" + "," +
							"completeLastTrainingPlansDateYear" + "," +
							"completeLastTrainingPlansDateMonth" + "," +
							"completeLastTrainingPlansDateMonthDay" + "," +
							"completeLastTrainingPlansDateTimeHour" + "," +
							"completeLastTrainingPlansDateTimeMin" + "," +
							"trainingExercisesExerciseNumber" + ", " +
							"SUB.mCount, SUB.mSumm";
			
			// Ordering by plan number keeps each plan's rows together, which the grouping loop
			// below needs. Ordering by exercise number inside a plan lets one exercise's repeated
			// approach rows count only once.
			orderBy =	"completeTrainingPlans" + "." + "completeTrainingPlansNumber" + " DESC," + "trainingExercisesExerciseNumber" + " ASC";
			
			rawQuery = 	"SELECT " + whatWeSelect + 
						" FROM " + fromTable +
						" WHERE " +	"completeTrainingPlansTrainingFinished" + "=" + 1 + " AND " + "completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
						"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
							"SUB." + "completeTrainingPlansNumber" + "=" + "completeTrainingPlans" + "." + "completeTrainingPlansNumber" +
							" ORDER BY " + orderBy;
			
			cursor = database.rawQuery(rawQuery, null);

			AppLog.trace("cursor.getCount(): " + cursor.getCount());
			if (cursor.moveToFirst() == true)
			{
				AppLog.trace("Column names: " + Arrays.toString(cursor.getColumnNames()));
				
				int colIndex1 = cursor.getColumnIndex("completeTrainingPlansNumber");
				int colIndex2 = cursor.getColumnIndex("completeTrainingPlansPlanNumber");
				int colIndex3 = cursor.getColumnIndex("completeTrainingPlansPlanName");
				int colIndex4 = cursor.getColumnIndex("completeTrainingPlansTrainingNumber");
				int colIndex5 = cursor.getColumnIndex("completeTrainingPlansTrainingName");
				int colIndex6 = cursor.getColumnIndex("completeLastTrainingPlansTrainingTime");
				int colIndex7 = cursor.getColumnIndex("completeLastTrainingPlansDateYear");
				int colIndex8 = cursor.getColumnIndex("completeLastTrainingPlansDateMonth");
				int colIndex9 = cursor.getColumnIndex("completeLastTrainingPlansDateMonthDay");
				int colIndex10 = cursor.getColumnIndex("completeLastTrainingPlansDateTimeHour");
				int colIndex11 = cursor.getColumnIndex("completeLastTrainingPlansDateTimeMin");
				int colIndex12 = cursor.getColumnIndex("trainingExercisesExerciseNumber");
				
				int colIndex13 = cursor.getColumnIndex("mCount");
				int colIndex14 = cursor.getColumnIndex("mSumm");
				
				historyItem = new TrainingHistoryItem();				
				historyItem.trainingId	= cursor.getInt(colIndex1);
				historyItem.setCount	= cursor.getInt(colIndex2);
				historyItem.trainingType= cursor.getString(colIndex3);
				historyItem.repCount	= cursor.getInt(colIndex4);
				historyItem.trainingName= cursor.getString(colIndex5);
				historyItem.durationMillis	= cursor.getInt(colIndex6);
				historyItem.day			= cursor.getInt(colIndex7);
				historyItem.month		= cursor.getInt(colIndex8);
				historyItem.year		= cursor.getInt(colIndex9);
				historyItem.hour			= cursor.getInt(colIndex10);
				historyItem.minute		= cursor.getInt(colIndex11);
				// 0: all approaches finished, 2: none finished, 1: some finished
				historyItem.status		= (byte) (cursor.getInt(colIndex14) == cursor.getInt(colIndex13) ? 0 : (cursor.getInt(colIndex14) == 0 ? 2 : 1));
				
				// Only a change of exercise number within a plan adds to exerciseCount; this loop
				// never counts the first exercise of a plan.
				int lastExerciseNumber = cursor.getInt(colIndex12);
				
				do{
					
					if(historyItem.trainingId == cursor.getInt(colIndex1)){
						
						if (lastExerciseNumber != cursor.getInt(colIndex12)){
							historyItem.exerciseCount++;
							lastExerciseNumber = cursor.getInt(colIndex12);
						}
					}
					else {
						// When the plan number changes, the finished item is stored and a new one
						// is filled from the current row.
						returnValue.add(historyItem);
						
						historyItem = new TrainingHistoryItem();				
						historyItem.trainingId	= cursor.getInt(colIndex1);
						historyItem.setCount	= cursor.getInt(colIndex2);
						historyItem.trainingType= cursor.getString(colIndex3);
						historyItem.repCount	= cursor.getInt(colIndex4);
						historyItem.trainingName= cursor.getString(colIndex5);
						historyItem.durationMillis	= cursor.getInt(colIndex6);
						historyItem.day			= cursor.getInt(colIndex7);
						historyItem.month		= cursor.getInt(colIndex8);
						historyItem.year		= cursor.getInt(colIndex9);
						historyItem.hour			= cursor.getInt(colIndex10);
						historyItem.minute		= cursor.getInt(colIndex11);
						historyItem.status		= (byte) (cursor.getInt(colIndex14) == cursor.getInt(colIndex13) ? 0 : (cursor.getInt(colIndex14) == 0 ? 2 : 1));
						
						
						lastExerciseNumber = cursor.getInt(colIndex12);
					}
					
				}while(cursor.moveToNext());
				
				// The last plan has no following row to trigger its store, so it is added here.
				returnValue.add(historyItem);
			}
			
			cursor.close();
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}
	
	/**
	 * Sets bId on every cardioExercise row with this name. The name is bound as an argument rather
	 * than concatenated into the SQL. Returns false only when an SQLiteException is raised.
	 */
	public boolean updateCardioExerciseBId(String name, String bId) 
	{
		boolean returnValue = true;

		try {
			openDatabase();

			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			values.put("bId", bId);
			database.update("cardioExercise", values, "name" + "=?", new String[]{name});
			
			database.setTransactionSuccessful();
			database.endTransaction();
			
			close();
			
		} catch (SQLiteException e) {
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			returnValue = false;
		}
		
		return returnValue;
	}
	
	/**
	 * Deletes food rows only; water values for the month are left in place. month uses the same
	 * zero-based numbering that copyFoodRange stores from GregorianCalendar.
	 */
	public void deleteFoodForMonth(int year, int month) 
	{	
		openDatabase();
		
	
		String deleteWhere = "dateYear" + "=" + year + " and " + "dateMonth" + "=" + month;
		database.delete("food",				deleteWhere, null);
		
		close();
		
	}
	
	/**
	 * Returns one TrainingRecord per exercise number of the completed plan. Each holds one
	 * Exercise per run of equal exercise ids, with a value recorded for every measure row.
	 */
	public ArrayList getTrainingPlanExercises (int trainingPlanNumber)
	{
		ArrayList returnValue = new ArrayList();
		try{
			openDatabase();

			TrainingRecord trainingRecord;
			Exercise exercise;
			ApproachDetail detail;
			
			String rawQuery;
			Cursor cursor; 
			
			rawQuery = 	"SELECT "+
							"trainingExercisesExerciseNumber" + "," +
							"_trainingExercisesID" + "," + 
							"trainingExercisesExerciseName" + "," + 
							"completeTrainingPlansExercisePosition" + "," + 
							"completeTrainingPlansSummaryExerciseID" + "," + 
							"completeTrainingPlansApproachNumber" + "," +
							"completeTrainingPlansApproachFinished" + "," +
							"completeTrainingPlansValue" + "," +
							"_trainingMeasuresID" + "," +
							"trainingMeasuresMeasureName" + "," +
							"_trainingUnitsID" + "," +
							"trainingUnitsLongName" + "," +
							"trainingUnitsShortName" + " ";
							
				rawQuery +=	"FROM " + "trainingExercises" + "," + 
								"completeTrainingPlans" + "," + 
								"trainingSummaryExercises" + "," + 
								"trainingMeasures" + "," + 
								"trainingUnits" + " ";
				rawQuery +=	"WHERE " + "completeTrainingPlansNumber" + "=" + trainingPlanNumber + " AND " +
								"completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
								"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
								"trainingSummaryExercisesMeasureid" + "=" + "_trainingMeasuresID" + " AND  " +
								"trainingMeasuresUnitID" + "=" + "_trainingUnitsID" + " ";
				// The grouping loops below depend on this order. Rows of one record, then of one
				// exercise, then of one approach must be adjacent, or a record or exercise is
				// split into several objects.
				rawQuery +=	"ORDER BY " + "completeTrainingPlansExercisePosition" + " ASC," + "trainingExercisesExerciseNumber" + " ASC," + "_trainingExercisesID" + " ASC," + "completeTrainingPlansApproachNumber" + " ASC";
			cursor = database.rawQuery(rawQuery, null);
			
			
			
			if (cursor.moveToFirst() == true){
				int columnIndexEDesignateNumber = cursor.getColumnIndex("trainingExercisesExerciseNumber");
				int columnIndexExerciseId = cursor.getColumnIndex("_trainingExercisesID");
				int columnIndexEName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int columnIndexECompleteTPSummary = cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
				int columnIndexECompleteTPApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
				int columnIndexECompleteTPFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
				int columnIndexECompleteTPValue = cursor.getColumnIndex("completeTrainingPlansValue");
				int columnIndexECompleteTPMeasuresId = cursor.getColumnIndex("_trainingMeasuresID");
				int columnIndexECompleteTPMeasuresName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int columnIndexECompleteTPUnitId = cursor.getColumnIndex("_trainingUnitsID");
				int columnIndexECompleteTPUnitLongName = cursor.getColumnIndex("trainingUnitsLongName");
				int columnIndexECompleteTPUnitShortName = cursor.getColumnIndex("trainingUnitsShortName");
				

				trainingRecord = new TrainingRecord();
				exercise = new Exercise();
				
				trainingRecord.id = cursor.getInt(columnIndexEDesignateNumber);
				exercise.id = cursor.getInt(columnIndexExerciseId);
				exercise.name = cursor.getString(columnIndexEName);
				// approach numbers already counted for the current record
				ArrayList tempArrayList = new ArrayList();				
				
				do{
					if (trainingRecord.id == cursor.getInt(columnIndexEDesignateNumber)){
						
						// An approach number is counted once per record, even when several measure
						// rows share it. Example: approach 1 with a weight row and a reps row adds
						// 1 to approachCount, not 2. notCompleteCount counts approaches whose
						// finished flag is anything but 1.
						boolean find=false;
						for(int i=0; i< tempArrayList.size() && !find; i++)
							if((Integer) tempArrayList.get(i)== cursor.getInt(columnIndexECompleteTPApproachNumber))
								find=true;
						if(!find){
							tempArrayList.add(cursor.getInt(columnIndexECompleteTPApproachNumber));
							trainingRecord.notCompleteCount +=(cursor.getInt(columnIndexECompleteTPFinished)!=1?1:0);							
							trainingRecord.approachCount++;							
						}								
						
						// Same exercise id as the previous row: the measure value goes to the
						// current exercise. Otherwise the current exercise is stored and a new one
						// starts from this row.
						if (exercise.id == cursor.getInt(columnIndexExerciseId)){
							detail = new ApproachDetail();
							detail.set(	
									cursor.getInt(columnIndexECompleteTPSummary),
									cursor.getInt(columnIndexECompleteTPMeasuresId),
									cursor.getString(columnIndexECompleteTPMeasuresName),
									cursor.getInt(columnIndexECompleteTPUnitId),
									cursor.getString(columnIndexECompleteTPUnitLongName),
									cursor.getString(columnIndexECompleteTPUnitShortName));
							exercise.recordValue(
									detail, 
									cursor.getDouble(columnIndexECompleteTPValue));
						}
						else{
							trainingRecord.exercises.add(exercise);
							exercise = new Exercise();
							exercise.id = cursor.getInt(columnIndexExerciseId);
							exercise.name = cursor.getString(columnIndexEName);
							detail = new ApproachDetail();
							detail.set(	
									cursor.getInt(columnIndexECompleteTPSummary),
									cursor.getInt(columnIndexECompleteTPMeasuresId),
									cursor.getString(columnIndexECompleteTPMeasuresName),
									cursor.getInt(columnIndexECompleteTPUnitId),
									cursor.getString(columnIndexECompleteTPUnitLongName),
									cursor.getString(columnIndexECompleteTPUnitShortName));
							exercise.recordValue(
									detail, 
									cursor.getDouble(columnIndexECompleteTPValue));
						}
					}
					else{
						// The record number changed: the open exercise and record are stored, and
						// the approach list is restarted with this row's approach already counted.
						trainingRecord.exercises.add(exercise);
						returnValue.add(trainingRecord);
						
						trainingRecord = new TrainingRecord();
						trainingRecord.id = cursor.getInt(columnIndexEDesignateNumber);
						exercise = new Exercise();
						exercise.id = cursor.getInt(columnIndexExerciseId);
						exercise.name = cursor.getString(columnIndexEName);
						detail = new ApproachDetail();
						detail.set(	
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName));
						exercise.recordValue(
								detail, 
								cursor.getDouble(columnIndexECompleteTPValue));
												
						tempArrayList= new ArrayList();
						tempArrayList.add(cursor.getInt(columnIndexECompleteTPApproachNumber));
						
						trainingRecord.approachCount++;
						trainingRecord.notCompleteCount +=(cursor.getInt(columnIndexECompleteTPFinished)!=1?1:0);							
					}
				}while(cursor.moveToNext());
				// The final exercise and record are stored here, since no row follows them.
				trainingRecord.exercises.add(exercise);
				returnValue.add(trainingRecord);
			}
			cursor.close();
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}
	
	/**
	 * Every food row matching the date, eating time, eating number and product number gets the new
	 * weight. Returns true even when no row matched; it returns false only on SQLiteException.
	 */
	public boolean updateFoodProductWeight(int year, int month, int monthDay, int eatingTimeHour, int eatingTimeMin, int eatingNum, int eatingProductId, double productWeight)
	{
		boolean returnValue = true;
		try{
			ContentValues values = new ContentValues();
			values.put("productWeight", productWeight);
			
			String selectionClause ="dateYear" 	+ "=" + year 			+ " AND " +
									"dateMonth"+ "=" + month 			+ " AND " +
									"dateMonthDay"	+ "=" + monthDay 		+ " AND " +
									"eatingTimeHour" + "=" + eatingTimeHour + " AND " +
									"eatingTimeMin"+ "=" + eatingTimeMin 	+ " AND " +
									"eatingNum"  + "=" + eatingNum			+ " AND " +
									"eatingProductNum" + "=" + eatingProductId;
			
			openDatabase();
			database.update("food", values, selectionClause, null);
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
			returnValue = false;
		}
		return returnValue;
	}
	
	public void deleteCompleteTrainingPlan2(int completePlanNumber)
	{
		try{
			openDatabase();

			String colName = "completeTrainingPlansNumber";
			// Removes every approach row stored under this completed plan number.
			database.delete("completeTrainingPlans", colName + "=" + completePlanNumber, null);
			
			
			close();
		}
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
	}
	
	/**
	 * Returns one TrainingExercise per approach number of the given plan and exercise number, in
	 * ascending approach order.
	 */
	public ArrayList getTrainingPlanApproaches (int trainingPlanNumber, int exerciseNumber)
	{
		ArrayList returnValue = new ArrayList();
		
		try{
			openDatabase();
			
			String rawQuery;
			Cursor cursor; 
			
			rawQuery = 	"SELECT "+
							"_trainingExercisesID" + "," + 
							"trainingExercisesExerciseName" + "," + 
							"completeTrainingPlansSummaryExerciseID" + "," + 
							"completeTrainingPlansApproachNumber" + "," +
							"completeTrainingPlansApproachFinished" + "," +
							"completeTrainingPlansValue" + "," +
							"_trainingMeasuresID" + "," +
							"trainingMeasuresMeasureName" + "," +
							"_trainingUnitsID" + "," +
							"trainingUnitsLongName" + "," +
							"trainingUnitsShortName" + " ";
							
				rawQuery +=	"FROM " + "trainingExercises" + "," + 
								"completeTrainingPlans" + "," + 
								"trainingSummaryExercises" + "," + 
								"trainingMeasures" + "," + 
								"trainingUnits" + " ";
				rawQuery +=	"WHERE " + "completeTrainingPlansNumber" + "=" + trainingPlanNumber + " AND " +
								"trainingExercisesExerciseNumber" + "=" + exerciseNumber + " AND " +
								"completeTrainingPlansSummaryExerciseID" + "=" + "_trainingSummaryExercisesID" + " AND " +
								"trainingSummaryExercisesExerciseID" + "=" + "_trainingExercisesID" + " AND " +
								"trainingSummaryExercisesMeasureid" + "=" + "_trainingMeasuresID" + " AND  " +
								"trainingMeasuresUnitID" + "=" + "_trainingUnitsID" + " ";
				rawQuery +=	"ORDER BY " + "completeTrainingPlansApproachNumber" + " ASC," + "_trainingExercisesID" + " ASC";
				cursor = database.rawQuery(rawQuery, null);
			
			if (cursor.moveToFirst() == true){
				int columnIndexEExerciseId = cursor.getColumnIndex("_trainingExercisesID");
				int columnIndexEName = cursor.getColumnIndex("trainingExercisesExerciseName");
				int columnIndexECompleteTPSummary = cursor.getColumnIndex("completeTrainingPlansSummaryExerciseID");
				int columnIndexECompleteTPApproachNumber = cursor.getColumnIndex("completeTrainingPlansApproachNumber");
				int columnIndexECompleteTPFinished = cursor.getColumnIndex("completeTrainingPlansApproachFinished");
				int columnIndexECompleteTPValue = cursor.getColumnIndex("completeTrainingPlansValue");
				int columnIndexECompleteTPMeasuresId = cursor.getColumnIndex("_trainingMeasuresID");
				int columnIndexECompleteTPMeasuresName = cursor.getColumnIndex("trainingMeasuresMeasureName");
				int columnIndexECompleteTPUnitId = cursor.getColumnIndex("_trainingUnitsID");
				int columnIndexECompleteTPUnitLongName = cursor.getColumnIndex("trainingUnitsLongName");
				int columnIndexECompleteTPUnitShortName = cursor.getColumnIndex("trainingUnitsShortName");
				
				TrainingExercise medoto=new TrainingExercise();
				medoto.id=cursor.getInt(columnIndexECompleteTPApproachNumber);
				// The completed flag is taken from the first row of each approach only.
				medoto.completed=cursor.getInt(columnIndexECompleteTPFinished)==1;
				
				do{
					if(medoto.id == cursor.getInt(columnIndexECompleteTPApproachNumber)){
						SetMeasure measure=new SetMeasure(
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName), 
								cursor.getDouble(columnIndexECompleteTPValue)
								);
						
						// Every row becomes its own ExerciseEntry holding just that row's measure.
						ExerciseEntry exerciser=new ExerciseEntry();
						exerciser.id = cursor.getInt(columnIndexEExerciseId);
						exerciser.name=cursor.getString(columnIndexEName);
						exerciser.measures.add(measure);
						medoto.addExercise(exerciser);
					}else{
						returnValue.add(medoto);
						
						medoto= new TrainingExercise();
						medoto.id=cursor.getInt(columnIndexECompleteTPApproachNumber);
						medoto.completed=cursor.getInt(columnIndexECompleteTPFinished)==1;
						SetMeasure measure=new SetMeasure(
								cursor.getInt(columnIndexECompleteTPSummary),
								cursor.getInt(columnIndexECompleteTPMeasuresId),
								cursor.getString(columnIndexECompleteTPMeasuresName),
								cursor.getInt(columnIndexECompleteTPUnitId),
								cursor.getString(columnIndexECompleteTPUnitLongName),
								cursor.getString(columnIndexECompleteTPUnitShortName), 
								cursor.getDouble(columnIndexECompleteTPValue)
								);
						ExerciseEntry exerciser=new ExerciseEntry();
						exerciser.id = cursor.getInt(columnIndexEExerciseId);
						exerciser.name=cursor.getString(columnIndexEName);
						exerciser.measures.add(measure);
						medoto.addExercise(exerciser);
					}		
				}while(cursor.moveToNext());
				returnValue.add(medoto);
			}

			cursor.close();
			close();
		}
		
		
		catch (SQLiteException e) {
			Xbb.getInstance().onError(e);
		}
		
		return returnValue;
    	
	}
}
