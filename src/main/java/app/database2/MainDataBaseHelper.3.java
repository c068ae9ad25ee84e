package app.database2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;

import app.common2.DateTimeUtils;
import app.common2.AppUtils;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.items.ActivityItem;
import app.exercise.groups.ExerciseGroup;
import model.ExercisePlan;
import app.model.MonthlyDelta;
import app.model.WorkoutDay;
import app.spinner.TimeUnitItem;
import bridetec.ui.Xbb;

/**
 * Each public method here except getCardioHistory opens db2 through openDatabase and calls close()
 * when done. Numeric arguments are concatenated straight into the SQL text.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper
{
	/**
	 * context is used here to read the label strings for stopwatch and timer sets.
	 */
	private Context context;
	
	private final String dbPath;
	private final String databaseName2;
	
	private SQLiteDatabase db2;
	
			
	public ArrayList getFoodSummaries(long startDate, long endDate)
	{
		Time t = AppUtils.toTime(startDate);
		int dateBeginY = t.year;
		int dateBeginM = t.month + 1;
		int dateBeginD = t.monthDay;
		
		t = AppUtils.toTime(endDate);
		int dateEndY = t.year;
		int dateEndM = t.month + 1;
		int dateEndD = t.monthDay;
		
		ArrayList output = new ArrayList();
		try
		{
			openDatabase();

			// Dates are compared as day counts, not field by field. dateMonth is zero-based, so
			// dateMonth+1 is the calendar month. January and February count as months 13 and 14 of
			// the previous year, which puts Feb 29 at the end of a counting year. With integer
			// columns, / truncates. Example: 15 March 2020 (dateMonth 2) gives 15 + 0 + 737300 +
			// 505 - 20 + 5 - 306 - 693596 = 43903. 15 January 2020 (dateMonth 0) uses year 2019
			// and month 13, giving 43843, which is 60 days earlier. The bounds from
			// AppUtils.julianDayNumber take a one-based month and must be on this same scale, or
			// the range shifts. Both ends are inclusive.
			String sqlScript = "SELECT " +
					//дата приема пищи
					"dateYear,"+
					"dateMonth,"+
					"dateMonthDay,"+
					//данные по потребленным продуктам
					"productProtein,"+
					"productFat,"+
					"productCarbs,"+
					"productKCal,"+
					"productWeight,"+
					//данные из таблицы pfcMeasure
					"protein,"+
					"fat,"+
					"carbs,"+
					"kCall "+
	
					"FROM " +
					"food " +
					"JOIN " +
					"pfcMeasure AS pfcMeasure "+
					"ON " +
					"pfcMeasureID=pfcMeasure.measureID "+

					//условие: записи с measureID = -1 не учитываются
					"WHERE measureID<>-1 AND " +
						"((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)>="+AppUtils.julianDayNumber(dateBeginD,dateBeginM,dateBeginY)+" " +
						"OR" +
						" (dateMonth+1) < 3 AND ((dateMonthDay + (153*(12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)>="+AppUtils.julianDayNumber(dateBeginD,dateBeginM,dateBeginY)+") " +
					"AND " +
						"((dateMonth+1) > 2 AND ((dateMonthDay + (153*(1 + dateMonth) - 457) / 5 + 365*dateYear + dateYear/4 - dateYear/100 + dateYear/400 - 306)-693596)<="+AppUtils.julianDayNumber(dateEndD,dateEndM,dateEndY)+" " +
						"OR" +
						" (dateMonth+1) < 3 AND ((dateMonthDay + (153*( 12 + 1 + dateMonth) - 457) / 5 + 365*(dateYear-1) + (dateYear-1)/4 - (dateYear-1)/100 + (dateYear-1)/400 - 306)-693596)<="+AppUtils.julianDayNumber(dateEndD,dateEndM,dateEndY)+")";
					
			// The month and day grouping below depends on this order. Rows of one day must be
			// adjacent, or that day's pfcMeasure values would be added more than once and a month
			// could be emitted twice.
			sqlScript +=" ORDER BY dateYear ASC,dateMonth ASC,dateMonthDay ASC";	
			
			Cursor c = db2.rawQuery(sqlScript,null);
	
			if (c.moveToFirst())
			{
				final int id1 = c.getColumnIndex("dateYear");
				final int id2 = c.getColumnIndex("dateMonth");
				final int id3 = c.getColumnIndex("dateMonthDay");
				//данные продукта
				final int id4 = c.getColumnIndex("productProtein");
				final int id5 = c.getColumnIndex("productFat");
				final int id6 = c.getColumnIndex("productCarbs");
				final int id7 = c.getColumnIndex("productKCal");
				final int id8 = c.getColumnIndex("productWeight");
				//данные pfcMeasure
				final int id9 = c.getColumnIndex("protein");
				final int id10 = c.getColumnIndex("fat");
				final int id11 = c.getColumnIndex("carbs");
				final int id12 = c.getColumnIndex("kCall");
				
				// Rows with measureID -1 are left out, and so are food rows with no matching
				// pfcMeasure row, since the join is an inner join. There is one MonthlyDelta per
				// calendar month that has rows, and an empty range gives an empty list.
				MonthlyDelta	monthTotal = new MonthlyDelta();
				
				//установили самый первый месяц для подсчета общих суммарных данных по б ж у ккал
				monthTotal.setYearMonth(c.getInt(id1), c.getInt(id2));
				// -1 is never a real day, so the first row always takes the addTotals branch.
				int curDay = -1;
				do
				{
					//если запись относится к другому месяцу,
					//начинаем новую помесячную запись
					if(monthTotal.getYear() != c.getInt(id1) ||	monthTotal.getMonth() != c.getInt(id2))
					{
						//добавили в список частные данные
						output.add(monthTotal);
						//и создаем очередной период
						monthTotal = new MonthlyDelta();
						//устанавливаем месяц текущей записи
						monthTotal.setYearMonth(c.getInt(id1), c.getInt(id2));
						monthTotal.addTotals(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8), c.getDouble(id9), c.getDouble(id10), c.getDouble(id11), c.getDouble(id12));
						//зафиксировали день
						curDay = c.getInt(id3);
					}
					else
					{
						//для того же дня добавляем только данные продукта
						if(curDay==c.getInt(id3))
						{
							monthTotal.addWeighted(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8));
						}
						else
						{
							//фиксируем день
							curDay = c.getInt(id3);
							// The first row of each day adds the pfcMeasure values (protein, fat,
							// carbs, kCall) once. Later rows of the same day add only product
							// values through addWeighted.
							monthTotal.addTotals(c.getDouble(id4), c.getDouble(id5), c.getDouble(id6), c.getDouble(id7), c.getDouble(id8), c.getDouble(id9), c.getDouble(id10), c.getDouble(id11), c.getDouble(id12));
						}
					}
				}
				while(c.moveToNext());
				
				//самый последний
				output.add(monthTotal);
			}
		
			c.close();

			close();
			
		} catch (SQLiteException e)
		{
			// After the error is reported, the list built so far is returned.
			Xbb.getInstance().onError(e);
		}
		return output;
	}
	
	public void deleteUserAntroValues(long id)
	{
		try
		{
			openDatabase();
			db2.beginTransaction();
			try
			{
				final String where = 
						"userAntroValuesantropometricsId="+id;
				db2.delete("userAntroValues", where, null);
			}catch(SQLiteException e)
			{
				Xbb.getInstance().onError(e);
			}
			finally
			{
				db2.setTransactionSuccessful();
			}
			db2.endTransaction();
			close();
		}catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
	}
		
	public ArrayList getCompletedTrainingPlans(int fkPlanNumber, int fkTrainingNumber, int exerciseID, long startTimeMs, long finishTimeMs) 
	{
		final ArrayList result = new ArrayList();
		try
		{
			openDatabase();
			
			Time stTime = AppUtils.toTime(startTimeMs);
			int begDateY = stTime.year;
			int begDateM = stTime.month + 1;
			int begDateD = stTime.monthDay;
			
			stTime = AppUtils.toTime(finishTimeMs);
			int endDateY = stTime.year;
			int endDateM = stTime.month + 1;
			int endDateD = stTime.monthDay;
		
			// This uses the same day-count filter as getFoodSummaries, on the
			// completeLastTrainingPlans date columns, with both ends inclusive. exerciseID is
			// matched against trainingExercisesExerciseNumber, not _trainingExercisesID.
			final String sqlScript = "SELECT "+
			"completeLastTrainingPlansDateYear,"+
			"completeLastTrainingPlansDateMonth,"+
			"completeLastTrainingPlansDateMonthDay,"+
			//время суток начала тренировки или подхода
			"completeLastTrainingPlansDateTimeHour,"+
			"completeLastTrainingPlansDateTimeMin,"+
			//номер подхода
			"completeTrainingPlansApproachNumber,"+
			//для каждого подхода - свое значение
			"completeTrainingPlansValue,"+
			//идентификатор и название меры упражнения
			"_trainingMeasuresID,"+
			"trainingMeasuresMeasureName,"+
			//и единица измерения меры
			"trainingUnitsShortName,"+
			//название упражнения
			"trainingExercisesExerciseName,"+
			
			//идентификатор упражнения
			"_trainingExercisesID " +
			
			"FROM " +
				"completeTrainingPlans,"+
				"trainingExercises,"+
				"trainingSummaryExercises,"+
				"trainingMeasures,"+
				"trainingUnits "+
			"WHERE "+
				"completeTrainingPlansPlanNumber="+fkPlanNumber+" "+
				"AND "+
				"completeTrainingPlansTrainingNumber="+fkTrainingNumber+" "+
				"AND "+
				"completeTrainingPlansSummaryExerciseID=_trainingSummaryExercisesID "+
				"AND "+
				"trainingSummaryExercisesExerciseID=_trainingExercisesID "+
				"AND "+
				"trainingSummaryExercisesMeasureid=_trainingMeasuresID "+
				
				"AND trainingExercisesExerciseNumber="+exerciseID+" "+
				"AND trainingMeasuresUnitID=_trainingUnitsID"+
		
				" AND "+
						"((completeLastTrainingPlansDateMonth+1) > 2 AND ((completeLastTrainingPlansDateMonthDay + (153*(1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*completeLastTrainingPlansDateYear + completeLastTrainingPlansDateYear/4 - completeLastTrainingPlansDateYear/100 + completeLastTrainingPlansDateYear/400 - 306)-693596)>="+AppUtils.julianDayNumber(begDateD,begDateM,begDateY)+" " +
						"OR" +
						" (completeLastTrainingPlansDateMonth+1) < 3 AND ((completeLastTrainingPlansDateMonthDay + (153*(12 + 1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*(completeLastTrainingPlansDateYear-1) + (completeLastTrainingPlansDateYear-1)/4 - (completeLastTrainingPlansDateYear-1)/100 + (completeLastTrainingPlansDateYear-1)/400 - 306)-693596)>="+AppUtils.julianDayNumber(begDateD,begDateM,begDateY)+") " +
						"AND " +
						"((completeLastTrainingPlansDateMonth+1) > 2 AND ((completeLastTrainingPlansDateMonthDay + (153*(1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*completeLastTrainingPlansDateYear + completeLastTrainingPlansDateYear/4 - completeLastTrainingPlansDateYear/100 + completeLastTrainingPlansDateYear/400 - 306)-693596)<="+AppUtils.julianDayNumber(endDateD,endDateM,endDateY)+" " +
						"OR" +
						" (completeLastTrainingPlansDateMonth+1) < 3 AND ((completeLastTrainingPlansDateMonthDay + (153*( 12 + 1 + completeLastTrainingPlansDateMonth) - 457) / 5 + 365*(completeLastTrainingPlansDateYear-1) + (completeLastTrainingPlansDateYear-1)/4 - (completeLastTrainingPlansDateYear-1)/100 + (completeLastTrainingPlansDateYear-1)/400 - 306)-693596)<="+AppUtils.julianDayNumber(endDateD,endDateM,endDateY)+")";
			
			// This keeps the sets of one session adjacent and in approach order. The loop below
			// starts a new WorkoutDay whenever the date, hour or minute changes, so without this
			// order one session would split into several entries.
			final String sqlOrder = " ORDER BY "+
			"completeLastTrainingPlansDateYear ASC,"+
			"completeLastTrainingPlansDateMonth ASC,"+
			"completeLastTrainingPlansDateMonthDay ASC,"+
			"completeLastTrainingPlansDateTimeHour ASC,"+
			"completeLastTrainingPlansDateTimeMin ASC,"+
			"completeTrainingPlansApproachNumber ASC";
			
			final Cursor c = db2.rawQuery(sqlScript+sqlOrder, null);

			if (c.moveToFirst ())
			{
				WorkoutDay curExercise = null;
				
				final int id1 = c.getColumnIndex("completeLastTrainingPlansDateYear");
				final int id2 = c.getColumnIndex("completeLastTrainingPlansDateMonth");
				final int id3 = c.getColumnIndex("completeLastTrainingPlansDateMonthDay");
				//час начала тренировки
				final int id7 = c.getColumnIndex("completeLastTrainingPlansDateTimeHour");
				//минуты начала тренировки
				final int id8 = c.getColumnIndex("completeLastTrainingPlansDateTimeMin");
				
				//номер подхода
				final int id4 = c.getColumnIndex("completeTrainingPlansApproachNumber");
				//значение подхода
				final int id5 = c.getColumnIndex("completeTrainingPlansValue");
	
				final int id6 = c.getColumnIndex("_trainingMeasuresID");
				//название меры
				final int id10 = c.getColumnIndex("trainingMeasuresMeasureName");
				
				final int id11 = c.getColumnIndex("trainingUnitsShortName");
				//название упражнения
				final int id12 = c.getColumnIndex("trainingExercisesExerciseName");
				//идентификатор упражнения
				final int id9 = c.getColumnIndex("_trainingExercisesID");
				
				//запись для первой строки
				curExercise =
					new WorkoutDay(
						c.getInt(id1), c.getInt(id2), c.getInt(id3),
						c.getInt(id7), c.getInt(id8)
					);
				// The first row matches the WorkoutDay built above, so it takes the else branch
				// and is added there rather than skipped.
				do
				{
					//если дата или время отличаются, то начинаем новую запись
					//и добавляем подход уже к ней
					if(
						curExercise.getYear()!=c.getInt(id1) ||
						curExercise.getMonth()!=c.getInt(id2) ||
						curExercise.getDay()!=c.getInt(id3) || 
						curExercise.getGroupId()!=c.getInt(id7)||
						curExercise.getCode()!=c.getInt(id8)
					)
					{
						result.add(curExercise);
						curExercise = new WorkoutDay(
							c.getInt(id1), c.getInt(id2), c.getInt(id3),
							c.getInt(id7), c.getInt(id8)
						);
						
						//одновременно вбрасывается подход
						if(c.getInt(id6)==1)//stopwatch
						{
							// Measure ids 1 and 2 get the stopwatch and timer labels with the
							// seconds abbreviation, and their value is divided by 1000, so 90500
							// becomes 90.5. Other measures keep their stored name, unit and value.
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_stopWatch),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						if(c.getInt(id6)==2)//timer
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_timer),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), c.getString(id10), c.getString(id11), c.getDouble(id5), c.getString(id12));
						}
					}
					else
					{
						//те же дата и время: добавляем подход в эту же запись
						if(c.getInt(id6)==1)//stopwatch
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_stopWatch),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						if(c.getInt(id6)==2)//timer
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), context.getString(R.string.global_timer),
									context.getString(R.string.global_secondShort), (double)c.getDouble(id5)/(double)1000, c.getString(id12));
						}else
						{
							curExercise.addExercise(c.getInt(id4), c.getInt(id6), c.getString(id10), c.getString(id11), c.getDouble(id5), c.getString(id12));
						}
					}
				}
				while(c.moveToNext());
				
				//самый последний 
				result.add(curExercise);
			}
			c.close();
			close();
		}
		catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		
		return result;
	}
	
	public boolean deleteFood(int year, int month, int day, int eatingNum, int eatingProductNum)
	{
		try
		{
			openDatabase();
			final String where = 
				"dateYear="+ year+ " and "+
				"dateMonth="+ month+ " and "+
				"dateMonthDay="+ day+ " and "+
				"eatingNum="+ eatingNum+ " and "+
				"eatingProductNum="+ eatingProductNum;
			db2.delete("food", where, null);
			close();
			// true means no SQLiteException was thrown, not that a row matched. Every row with
			// these five keys is deleted.
			return true;
		}catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
			return false;
		}
	}
	
	public ArrayList getTrainingPlanExercises()
	{
		ArrayList items = new ArrayList();
		try
		{
			openDatabase();
			// DISTINCT collapses the repeated rows that several completeTrainingPlans rows of one
			// exercise would otherwise produce.
			final String sqlScript = "SELECT DISTINCT " +
					"completeTrainingPlansPlanNumber,"+
					"completeTrainingPlansPlanName,"+
					"completeTrainingPlansTrainingNumber,"+
					"completeTrainingPlansTrainingName"
					+","+
					//упражнение
					"_trainingExercisesID,"+
					"trainingExercisesExerciseNumber,"+
					"trainingExercisesExerciseName"
					+" "+
				"FROM "+
					"trainingExercises,"+
					"completeTrainingPlans,"+
					"trainingSummaryExercises "+
				"WHERE "+
					"_trainingExercisesID=trainingSummaryExercisesExerciseID"
					+" "+
					"AND _trainingSummaryExercisesID=completeTrainingPlansSummaryExerciseID"
				+" "+
				"ORDER BY "+
					"completeTrainingPlansPlanNumber ASC"+","+
					"completeTrainingPlansTrainingNumber ASC";
			
			final Cursor c = db2.rawQuery(sqlScript, null);

			if (c.moveToFirst ())
			{
				final int id1 = c.getColumnIndex("completeTrainingPlansPlanNumber");
				final int id2 = c.getColumnIndex("completeTrainingPlansPlanName");
				
				final int id3 = c.getColumnIndex("completeTrainingPlansTrainingNumber");
				final int id4 = c.getColumnIndex("completeTrainingPlansTrainingName");
				//номер упражнения
				final int id5 = c.getColumnIndex("trainingExercisesExerciseNumber");
				final int id6 = c.getColumnIndex("_trainingExercisesID");
				final int id7 = c.getColumnIndex("trainingExercisesExerciseName");
	
				//запись для первой тренировки
				ExercisePlan currentExercise = new ExercisePlan(c.getString(id2),c.getString(id4),c.getInt(id1),c.getInt(id3));
				
				// Rows are grouped by plan number and training number, which relies on the ORDER
				// BY. The first row matches the ExercisePlan built above and is added in the first
				// branch.
				do
				{
					//та же тренировка того же плана: добавляем упражнение в текущую запись
					if(currentExercise.getWeekNumber()==c.getInt(id1)&&
							currentExercise.getDayNumber()==c.getInt(id3))
					{
						currentExercise.addExercise(c.getInt(id5), c.getInt(id6), c.getString(id7));
					}else
					{
						//добавили
						items.add(currentExercise);
						//запись новую
						currentExercise = new ExercisePlan(c.getString(id2),c.getString(id4),c.getInt(id1),c.getInt(id3));
						currentExercise.addExercise(c.getInt(id5), c.getInt(id6), c.getString(id7));
					}
				}
				while(c.moveToNext());
				//самый последний
				items.add(currentExercise);
			}
			
			close();
		}
		catch(SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public ArrayList getCardioExerciseHistory(Calendar from, Calendar to) {
		ArrayList items = new ArrayList();
		try
		{
			openDatabase();
			// Both bounds are in seconds and cast to int. The comparisons are strict, so a row
			// whose date equals fromTime or toTime is excluded.
			DateTimeUtils.truncateToDay(from);
			int fromTime = (int) (from.getTimeInMillis()/1000);
			
			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			final int toTime = (int) (to.getTimeInMillis()/1000);
			String sqlScript = "SELECT * FROM cardioExerciseHistory " +
					"WHERE " +
					"date>"+fromTime+
					" AND " +
					"date<"+toTime;
			Cursor cursor = db2.rawQuery(sqlScript, null);
			
			if (cursor.moveToFirst())
			{
				do
				{
					app.cardio.CardioExerciseHistory ex = new app.cardio.CardioExerciseHistory(
							cursor.getInt(cursor.getColumnIndex("id")),
							cursor.getString(cursor.getColumnIndex("bId")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getDouble(cursor.getColumnIndex("coef")),
							cursor.getInt(cursor.getColumnIndex("time"))
					);
					items.add(ex);
					
				}
				while(cursor.moveToNext());
			}
			cursor.close();
			close();
		}catch (SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public boolean deleteFoodAndPhotos(int year, int month, int day, int eatingNum)
	{
		// The eating id is read before the food rows are deleted. It is still needed afterwards to
		// cancel both alarms and to remove the photos of type 1 linked to this meal.
		final int tableItemId = getFoodEatingId(year, month, day, eatingNum);
		cancelAlarm(getAlarmId(0, tableItemId));
		cancelAlarm(getAlarmId(2, tableItemId));

		try
		{
			openDatabase();
			String where = 
				"dateYear="+ year+ " and "+
				"dateMonth="+ month+ " and "+
				"dateMonthDay="+ day+ " and "+
				"eatingNum="+ eatingNum;
			// This removes every product of the meal, because no eatingProductNum is given.
			db2.delete("food", where, null);
			
			where = "photoTablePhotoType="+1+" AND "+
					"photoTableTabletypeId="+tableItemId;
			db2.delete("photoTable", where, null);
			
			close();
			return true;
		}catch(SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
			return false;
		}
	}
	
	public ArrayList getMuscleGroups(int languageNumber, String generalWorkout)
	{
		// No SQLiteException is caught here, so errors reach the caller.
		openDatabase();
		// Rows of the requested language are returned together with those whose language number is
		// 2.
		final String sqlQueryLoadMG =  "muscleGroupsLanguageNumber="+languageNumber+" OR "+"muscleGroupsLanguageNumber="+2;
		final Cursor c = db2.query("muscleGroups", null, sqlQueryLoadMG, null, null, null, null);
		
		ArrayList result = new ArrayList();
		if(c.moveToFirst ())
		{
			final int idID = c.getColumnIndex("_muscleGroupsID");
			final int idName = c.getColumnIndex("muscleGroupsMuscleGroupName");
			do
			{
				ExerciseGroup group = new ExerciseGroup();
				group.groupId = c.getInt(idID);
				group.name = c.getString(idName);
				if(group.groupId==0)
				{
					//группа 0 получает переданное название
					group.name = generalWorkout;
				}
				result.add(group);
			}
			while (c.moveToNext());
		}
		c.close();
		close();
		
		return result;
	}

	public ArrayList getCardioHistory(Calendar from, Calendar to) {
		ArrayList items = new ArrayList();
		try{
			// Unlike getCardioExerciseHistory, this method neither opens nor closes the database,
			// so db2 must already be open when it is called.
			DateTimeUtils.truncateToDay(from);
			int fromTime = (int) (from.getTimeInMillis()/1000);

			DateTimeUtils.setTimeOfDay(to, 23, 59, 59);
			final int toTime = (int) (to.getTimeInMillis()/1000);
			String sqlScript = "SELECT * FROM cardioExerciseHistory " +
					"WHERE " +
					"date>"+fromTime+
					" AND " +
					"date<"+toTime;
			Cursor cursor = db2.rawQuery(sqlScript, null);

			if (cursor.moveToFirst())
			{
				do
				{
					ActivityItem ex = new ActivityItem(
							cursor.getString(cursor.getColumnIndex("bId")),
							cursor.getString(cursor.getColumnIndex("name")),
							cursor.getDouble(cursor.getColumnIndex("coef")),
							cursor.getInt(cursor.getColumnIndex("time"))
					);
					items.add(ex);

				}
				while(cursor.moveToNext());
			}
			cursor.close();
		}catch (SQLiteException e)
		{
			e.printStackTrace();
			Xbb.getInstance().onError(e);
		}
		return items;
	}

	public void deleteMeasures(String[] ides)
	{
		openDatabase();
		// The clause has a single placeholder, so ides must hold exactly one id.
		db2.delete("pfcMeasure", "measureID=?", ides);
		close();
	}

	public ArrayList getTrainingUnits(int languageNumber)
	{
		openDatabase();
		// This follows the same language rule as getMuscleGroups, and errors are not caught here
		// either.
		final String sqlQueryLoadTU =  "trainingUnitsLanguageNumber="+languageNumber+" OR "+"trainingUnitsLanguageNumber="+2;
		final Cursor c = db2.query("trainingUnits", null, sqlQueryLoadTU, null, null, null, null);
		
		ArrayList result = new ArrayList();
		if(c.moveToFirst ())
		{
			final int idID = c.getColumnIndex("_trainingUnitsID");
			final int idLongName = c.getColumnIndex("trainingUnitsLongName");
			final int idShortName = c.getColumnIndex("trainingUnitsShortName");
			do
			{
				TimeUnitItem group = new TimeUnitItem();
				group.unitType = c.getInt(idID);
				group.label = c.getString(idLongName);
				group.abbreviation = c.getString(idShortName);
				result.add(group);
			}
			while (c.moveToNext());
		}
		c.close();
		close();
		
		return result;
	}
}
