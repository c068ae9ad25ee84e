package app.database2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import app.common2.AppUtils;

import java.util.ArrayList;

import app.model.AnthropometricData;
import cydebex.CydebexItem;
import bridetec.ui.Xbb;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

/**
 * Each public method opens the database, runs its queries and closes it again. An SQLiteException
 * is passed to Xbb.getInstance().onError and the method returns its default: an empty or partly
 * filled list, or false.
 */
public class MainDataBaseHelper extends SQLiteOpenHelper
{
	private final String dbPath;
	private final String databaseName2;
	private SQLiteDatabase database;

	/**
	 * Возвращает список моделей микронутриентов за определённый день
	 * @param year год интересующего дня
	 * @param month месяц интересующего дня
	 * @param day число интересующего дня
	 * @return список моделей микронутриентов за определённый день
	 */
	public ArrayList<DailyMicroModel> getDailyMicroModels(int year, int month, int day)
	{
		ArrayList<DailyMicroModel> micros = new ArrayList<>();
		try
		{
			this.openDatabase();
			// Only weight is summed per product name. Protein, fat, carbs and kcal are not
			// aggregated, and SQLite takes them from one row of each name group. A day with no
			// food rows returns an empty list.
			String selectQuery = "select productName,productProtein,productFat,productCarbs,productKCal, SUM(productWeight) AS productWeight" +
					" from food where " +
					"dateYear=" + year + " and " +
					"dateMonth=" + month + " and " +
					"dateMonthDay=" + day + " GROUP BY productName";
			Cursor cursor = database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				int productNameColumnIndex = cursor.getColumnIndex("productName");
				int productWeightColumnIndex = cursor.getColumnIndex("productWeight");
				int productProteinColumnIndex = cursor.getColumnIndex("productProtein");
				int productFatColumnIndex = cursor.getColumnIndex("productFat");
				int productCarbsColumnIndex = cursor.getColumnIndex("productCarbs");
				int productKCalColumnIndex = cursor.getColumnIndex("productKCal");
				do
				{

					micros.add(new DailyMicroModel(
							cursor.getString(productNameColumnIndex),
							(float) cursor.getDouble(productWeightColumnIndex),
							(float) cursor.getDouble(productProteinColumnIndex),
							(float) cursor.getDouble(productFatColumnIndex),
							(float) cursor.getDouble(productCarbsColumnIndex),
							(float) cursor.getDouble(productKCalColumnIndex)));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		// close runs outside the try, so the database is closed even when the query throws.
		this.close();
		return micros;
	}

	/**
	 * Сохраняет список моделей, передавая его в insertTrainingExercises с id -1
	 * @param models список моделей для сохранения
	 * @param timestamp значение, передаваемое в insertTrainingExercises
	 * @return результат insertTrainingExercises
	 */
	public boolean saveMicroModels(ArrayList models, int timestamp)
	{
		return insertTrainingExercises(-1, models, timestamp);
	}

	/**
	 * Возвращает список всех существующих антропометрических данных пользователя по убыванию их дат(с наиболее свежими, т.е имеющими наибольшую дату, в начале списка).
	 * Для каждого элемента возвращаемого списка указаны параметры, была ли к данному экземпляру антропометрических данных привязана фотография
	 * и указаны ли в данном экземпляре какие-либо антропометрические данные, стандартные или пользовательские
	 * @return список антропометрических данных в виде CydebexItem
	 */
	public ArrayList<CydebexItem> getAnthropometricsWithPhotoCounts()
	{
		ArrayList<CydebexItem> data = new ArrayList<>();
		try
		{
			this.openDatabase();
			// With two LEFT JOINs, each entry yields one row per photo for every custom value.
			// Both counts then equal the product, e.g. 2 photos and 3 values give 6 and 6. Only ">
			// 0" is read from them, so the inflation does not change the flags.
			String query = "SELECT cydebex.*," +
					"count(_photoTableId) as photoCount, " +
					"count(_userAntroValuesId) as userCustomAntro " +
					"FROM cydebex " +
					"LEFT JOIN photoTable ON photoTableTabletypeId=_cydebexID AND photoTablePhotoType=0 " +
					"LEFT JOIN userAntroValues ON userAntroValuesantropometricsId=_cydebexID " +
					"GROUP BY _cydebexID " +
					"ORDER BY cydebexYear DESC," +
					"cydebexMonth DESC," +
					"cydebexMonthDay DESC," +
					"cydebexHour DESC," +
					"cydebexMin DESC";
			Cursor cursor = this.database.rawQuery(query, null);
			if (cursor.moveToFirst())
			{
				int idColumnIndex = cursor.getColumnIndex("_cydebexID");
				int yearColumnIndex = cursor.getColumnIndex("cydebexYear");
				int monthColumnIndex = cursor.getColumnIndex("cydebexMonth");
				int dayColumnIndex = cursor.getColumnIndex("cydebexMonthDay");
				int hoursColumnIndex = cursor.getColumnIndex("cydebexHour");
				int minutesColumnIndex = cursor.getColumnIndex("cydebexMin");
				int photosCountColumnIndex = cursor.getColumnIndex("photoCount");
				int userAntroColumnIndex = cursor.getColumnIndex("userCustomAntro");
				int antro_Ves_IndexColumnIndex = cursor.getColumnIndex("cydebexVes");
				int antro_Rost_IndexColumnIndex = cursor.getColumnIndex("cydebexRost");
				int antro_Sheya_IndexColumnIndex = cursor.getColumnIndex("cydebexSheya");
				int antro_Grud_Vdoh_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudVdoh");
				int antro_GrudVidoh_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudVidoh");
				int antro_Grud_Normal_IndexColumnIndex = cursor.getColumnIndex("cydebexGrudNormal");
				int antro_Taliya_IndexColumnIndex = cursor.getColumnIndex("cydebexTaliya");
				int antro_Plecho_IndexColumnIndex = cursor.getColumnIndex("cydebexPlecho");
				int antro_Plecho_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexPlechoRight");
				int antro_Predpleche_IndexColumnIndex = cursor.getColumnIndex("cydebexPredpleche");
				int antro_Predpleche_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexPredplecheRight");
				int antro_Bedro_IndexColumnIndex = cursor.getColumnIndex("cydebexBedro");
				int antro_Bedro_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexBedroRight");
				int antro_Golen_IndexColumnIndex = cursor.getColumnIndex("cydebexGolen");
				int antro_Golen_Right_IndexColumnIndex = cursor.getColumnIndex("cydebexGolenRight");
				do
				{
					// Any standard field above zero, or at least one joined custom value, marks
					// the entry as holding data. Entries with only a photo get false.
					boolean isAtLeastSomethingDefined = (cursor.getInt(antro_Ves_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Rost_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Sheya_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Grud_Vdoh_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_GrudVidoh_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Grud_Normal_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Taliya_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Plecho_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Plecho_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Predpleche_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Predpleche_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Bedro_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Bedro_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Golen_IndexColumnIndex) > 0 ||
														 cursor.getInt(antro_Golen_Right_IndexColumnIndex) > 0 ||
														 cursor.getInt(userAntroColumnIndex) > 0);
					data.add(new CydebexItem(cursor.getInt(idColumnIndex),
							cursor.getInt(yearColumnIndex),
							cursor.getInt(monthColumnIndex),
							cursor.getInt(dayColumnIndex),
							cursor.getInt(hoursColumnIndex),
							cursor.getInt(minutesColumnIndex),
							cursor.getInt(photosCountColumnIndex) > 0,
							isAtLeastSomethingDefined));
				}
				while (cursor.moveToNext() != false);
			}
			cursor.close();
			// Unlike getDailyMicroModels, close is inside the try here, so an exception skips it.
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return data;
	}

	/**
	 * Добавляет в общую базу данных новую мышечную группу на данном языке
	 * @param name название группы
	 * @param languageNumber id языка
	 * @return в случае успеха - true
	 */
	public boolean insertMuscleGroup(String name, int languageNumber)
	{
		int muscleGroupRowId = 0;
		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_muscleGroupsID) AS maxID " +
					" FROM muscleGroups";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				muscleGroupRowId = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The next id is MAX + 1, e.g. 7 gives 8. When the table is empty or its max is 0,
			// numbering starts at 1.
			if (muscleGroupRowId != 0)
			{
				muscleGroupRowId++;
			}
			else
			{
				muscleGroupRowId = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_muscleGroupsID", muscleGroupRowId);
			values.put("muscleGroupsMuscleGroupName", name);
			values.put("muscleGroupsLanguageNumber", languageNumber);
			this.database.insert("muscleGroups", null, values);
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}

	/**
	 * Удаляет все данные об антропометрии из базы, помеченные данным date_id
	 * @param date_id id, который указывает на данную запись
	 * @return список путей к картинкам, прикреплённым к этой записи
	 */
	public ArrayList<String> deleteAnthropometrics(int date_id)
	{
		ArrayList<String> photosToDelete = new ArrayList<>();
		try
		{
			this.openDatabase();
			this.database.delete("cydebex", "_cydebexID=" + date_id, null);
			String whereClause = "photoTableTabletypeId=" + date_id + " AND photoTablePhotoType=0";
			// The photo paths must be read before the photo rows are deleted below, or the
			// returned list would always be empty.
			Cursor cursor = this.database.query("photoTable", new String[] {"photoTablePhotoPath"}, whereClause, null, null, null, null);
			if (cursor.moveToFirst())
			{
				int pathIndex = cursor.getColumnIndex("photoTablePhotoPath");
				do{
					photosToDelete.add(cursor.getString(pathIndex));
				}while (cursor.moveToNext());
			}
			cursor.close();
			this.database.delete("photoTable", whereClause, null);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		// This runs after this method's own close, and also when the block above threw, so custom
		// values are removed even if the main delete failed.
		deleteUserAntroValues(date_id);
		return photosToDelete;
	}
	
	/**
	 * Возвращает антропометрические данные в заданном диапазоне дат
	 * @param userId id, передаваемый в loadCydebex
	 * @param startDate начальная дата
	 * @param endDate конечная дата
	 * @return список, полученный из loadCydebex
	 */
	public ArrayList getAnthropometricsInRange(int userId, long startDate, long endDate)
	{
		ArrayList array = new ArrayList<>();
		try
		{
			this.openDatabase();
			ArrayList antro = loadCydebex(userId,startDate, endDate);
			array.addAll(antro);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return array;
	}

	/**
	 * Добавляет в общую базу данных новый параметр упражнения на данном языке
	 * @param measureName название параметра
	 * @param measureUnitId id единицы измерения параметра
	 * @param languageNumber id языка
	 * @return в случае успеха - true
	 */
	public boolean insertTrainingMeasure(String measureName, int measureUnitId, int languageNumber)
	{
		int measureRowId = 0;
		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_trainingMeasuresID) AS maxID " +
					" FROM trainingMeasures";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				measureRowId = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The same id rule as for muscle groups: MAX + 1, or 1 when the query yields 0.
			if (measureRowId != 0)
			{
				measureRowId++;
			}
			else
			{
				measureRowId = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_trainingMeasuresID", measureRowId);
			values.put("trainingMeasuresMeasureName", measureName);
			values.put("trainingMeasuresUnitID", measureUnitId);
			values.put("trainingMeasuresLanguageNumber", languageNumber);
			this.database.insert("trainingMeasures", null, values);
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}

	/**
	 * Удаляет подход из таблицы с завершёнными упражнениями в тренировочных днях
	 * @param planNumber номер завершённого плана
	 * @param approachNumber номер подхода для удаления
	 * @param exerciseNumber номер упражнения для удаления
	 */
	public void deleteCompletePlanApproach(int planNumber, int approachNumber, int exerciseNumber)
	{
		try
		{
			this.openDatabase();
			// Every summary exercise whose exercise has this number qualifies, so the approach is
			// removed from each matching one within the plan.
			String deleteQuery = "DELETE FROM completeTrainingPlans" +
					" WHERE completeTrainingPlansNumber=" + planNumber +
					" AND completeTrainingPlansApproachNumber=" + approachNumber +
					" AND completeTrainingPlansSummaryExerciseID IN(" +
					" SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises" +
					" WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID" +
					" AND trainingExercisesExerciseNumber=" + exerciseNumber + ")";
			this.database.execSQL(deleteQuery);
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
	}

	/**
	 * Возвращает все данные данного раздела антропометрических данных пользователя в заданном диапазоне дат
	 * @param userAntroId id пользовательского раздела антропометрических данных
	 * @param startTime начальная дата
	 * @param endTime конечная дата
	 * @return список описанных выше антропометрических данных в виде AnthropometricData
	 */
	public ArrayList<AnthropometricData> getUserAntroValuesInRange(int userAntroId, long startTime, long endTime)
	{
		ArrayList<AnthropometricData> array = new ArrayList<>();
		try
		{
			this.openDatabase();
			// Only the year, month and day of startTime and endTime are used. Their hour and
			// minute never narrow the range.
			Time startDate = AppUtils.toTime(startTime);
			int startYear = startDate.year;
			// android.text.format.Time counts months from 0, so +1 gives 1 to 12. The SQL also
			// adds 1 to the stored month, so both sides of the comparison use months from 1 to 12.
			int startMonth = startDate.month + 1;
			int startDay = startDate.monthDay;
			Time endDate = AppUtils.toTime(endTime);
			int endYear = endDate.year;
			int endMonth = endDate.month + 1;
			int endDay = endDate.monthDay;

			// Даты записей сравниваются как порядковые номера дней, вычисляемые прямо в SQL
			String whereClause = "((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)>=" + AppUtils.julianDayNumber(startDay, startMonth, startYear) +
					" OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*(12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)>=" + AppUtils.julianDayNumber(startDay, startMonth, startYear) + ")" +
					" AND ((cydebexMonth+1) > 2 AND ((cydebexMonthDay + (153*(1 + cydebexMonth) - 457) / 5 + 365*cydebexYear + cydebexYear/4 - cydebexYear/100 + cydebexYear/400 - 306)-693596)<=" + AppUtils.julianDayNumber(endDay, endMonth, endYear) +
					" OR (cydebexMonth+1) < 3 AND ((cydebexMonthDay + (153*( 12 + 1 + cydebexMonth) - 457) / 5 + 365*(cydebexYear-1) + (cydebexYear-1)/4 - (cydebexYear-1)/100 + (cydebexYear-1)/400 - 306)-693596)<=" + AppUtils.julianDayNumber(endDay, endMonth, endYear) + ")" +
					" AND _userAntroId=" + userAntroId;
			// The clause above turns each stored date into a day number with integer division,
			// treating January and February as months 13 and 14 of the previous year. For example,
			// stored year 2000, month 0, day 1 gives 36524, and stored year 2000, month 2, day 1
			// gives 36584. The difference of 60 is 31 days of January plus 29 of leap February.
			// Both bounds use >= and <=, so the start day and the end day are included.
			String selectQuery = "SELECT " +
					"cydebexYear," +
					"cydebexMonth," +
					"cydebexMonthDay," +
					"cydebexHour," +
					"cydebexMin," +
					"userAntroValuesValue," +
					"userAntroName" +
					" FROM cydebex" +
					" LEFT JOIN userAntroValues ON userAntroValuesantropometricsId=_cydebexID" +
					" LEFT JOIN userAntro ON _userAntroId=userAntroValuesuserAntroId WHERE " + whereClause +
					" ORDER BY " +
					"cydebexYear ASC," +
					"cydebexMonth ASC," +
					"cydebexMonthDay ASC," +
					"cydebexHour ASC," +
					"cydebexMin ASC";
			// The WHERE clause tests _userAntroId, so entries with no value for this section are
			// dropped even though the joins are LEFT JOINs.
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				int yearColumnIndex = cursor.getColumnIndex("cydebexYear");
				int monthColumnIndex = cursor.getColumnIndex("cydebexMonth");
				int dayColumnIndex = cursor.getColumnIndex("cydebexMonthDay");
				int hoursColumnIndex = cursor.getColumnIndex("cydebexHour");
				int minColumnIndex = cursor.getColumnIndex("cydebexMin");
				int ValueColumnIndex = cursor.getColumnIndex("userAntroValuesValue");
				int NameColumnIndex = cursor.getColumnIndex("userAntroName");
				do
				{
					AnthropometricData antropometricData = new AnthropometricData(cursor.getInt(yearColumnIndex),
							cursor.getInt(monthColumnIndex),
							cursor.getInt(dayColumnIndex),
							cursor.getInt(hoursColumnIndex),
							cursor.getInt(minColumnIndex),
							cursor.getDouble(ValueColumnIndex),
							cursor.getString(NameColumnIndex));
					array.add(antropometricData);
				}
				while (cursor.moveToNext() != false);
			}
			cursor.close();
			this.close();
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return array;
	}

	/**
	 * Добавляет в общую базу данных новую единицу измерений на данном языке
	 * @param longTitle полное название
	 * @param shortName сокращённое название
	 * @param localizationId id языка
	 * @return в случае успеха - true
	 */
	public boolean insertTrainingUnit(String longTitle, String shortName, int localizationId)
	{
		int maxID = 0;

		try
		{
			this.openDatabase();
			String selectQuery = "SELECT MAX(_trainingUnitsID) AS maxID " +
					" FROM trainingUnits";
			Cursor cursor = this.database.rawQuery(selectQuery, null);
			if (cursor.moveToFirst())
			{
				maxID = cursor.getInt(cursor.getColumnIndex("maxID"));
			}
			// The same id rule: MAX + 1, or 1 when the query yields 0.
			if (maxID != 0)
			{
				maxID++;
			}
			else
			{
				maxID = 1;
			}
			ContentValues values = new ContentValues();
			values.put("_trainingUnitsID", maxID);
			values.put("trainingUnitsLongName", longTitle);
			values.put("trainingUnitsShortName", shortName);
			values.put("trainingUnitsLanguageNumber", localizationId);
			this.database.insert("trainingUnits", null, values);
			cursor.close();
			this.close();
			return true;
		}
		catch (SQLiteException e)
		{
			Xbb.getInstance().onError(e);
		}
		return false;
	}
}
