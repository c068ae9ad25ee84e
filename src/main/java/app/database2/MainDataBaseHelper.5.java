package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.common2.AppUtils;
import app.common2.AppLog;

import java.util.ArrayList;
import java.util.Calendar;

import bridetec.main.receiver.AlarmReceiver;
import bridetec.ui.Xbb;

import app.common.DayEntry;
import app.common.Interval;
import app.items.ActivityItem;
import app.ui.pfc2.PfcListItem;
import spinner.SpinnerItemData;
import bridetec.ui.screens.food.mealDetails.FoodThreeAdapterData;

@SuppressWarnings("ALL")
public class MainDataBaseHelper extends SQLiteOpenHelper {
	private final String databaseName;
	private final String databaseName2;
	private final String databasePath;
	private Context context;
	private SQLiteDatabase database;

    public void deleteCompleteTrainingPlan(int selectedPlanId, int exerciseId) {
        try {
            openDatabase();
            // exerciseId is matched against trainingExercisesExerciseNumber, not the exercise row
            // id. The subquery joins summary exercises to exercises to find every summary row for
            // that exercise number.
            String query = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansNumber="+selectedPlanId+" AND completeTrainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingExercisesExerciseNumber="+exerciseId+")";
            database.execSQL(query);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }

	public boolean renameMuscleGroup(int muscleGropId, String newName) {
		try {
			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("muscleGroupsMuscleGroupName", newName);
			// Returns true even when no row has that id, because the count returned by update is
			// ignored.
			database.update("muscleGroups", cv, "_muscleGroupsID=" + muscleGropId, null);
			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public void deleteCompleteTrainingPlanEntry(int selectedPlanId, int exerciseId) {
        try {
            openDatabase();
            // Same statement as deleteCompleteTrainingPlan: exerciseId is compared with
            // trainingExercisesExerciseNumber through the summary-to-exercise join.
            String query = "DELETE FROM completeTrainingPlans WHERE completeTrainingPlansNumber="+selectedPlanId+" AND completeTrainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises,trainingExercises WHERE trainingSummaryExercisesExerciseID=_trainingExercisesID AND trainingExercisesExerciseNumber="+exerciseId+")";
            database.execSQL(query);
            close();
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
        }
    }


	public boolean renameTrainingPlan(int trainingPlanNumber, String title) {
		try {
			openDatabase();
			ContentValues cv = new ContentValues();
			cv.put("trainingPlansTrainingPlanName", title);
			database.update("trainingPlans", cv, "trainingPlansTrainingPlanNumber=" + trainingPlanNumber, null);
			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public boolean deleteMeasure(int trainingMeasureId) {
		try {
			openDatabase();
			// Plans must be deleted first. The subquery reads trainingSummaryExercises, and those
			// rows are removed on the next line.
			final String deleteTrainingPlansQuery = "DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises WHERE trainingSummaryExercisesMeasureid=" + trainingMeasureId + ")";
			database.execSQL(deleteTrainingPlansQuery);
			database.delete("trainingSummaryExercises", "trainingSummaryExercisesMeasureid=" + trainingMeasureId, null);
			// Runs after the summary rows are gone, so exercises that only this measure's
			// summaries referenced become orphans and are removed.
			database.execSQL("DELETE FROM trainingExercises WHERE _trainingExercisesID NOT IN ( SELECT trainingSummaryExercisesExerciseID FROM trainingSummaryExercises)");
			// These comment sweeps must follow the exercise and plan deletes above, because NOT IN
			// checks only the rows still left.
			database.execSQL("DELETE FROM comments WHERE exerciseID NOT IN ( SELECT _trainingExercisesID FROM trainingExercises)");
			database.execSQL("DELETE FROM comments WHERE trainingPlanID NOT IN ( SELECT trainingPlansTrainingPlanNumber FROM trainingPlans)");
			// delete orphan rest times
			database.execSQL("DELETE FROM restingTimeTable WHERE restingTimeTableEN NOT IN ( SELECT DISTINCT trainingExercisesExerciseNumber FROM trainingExercises)");

			// The measure row itself goes last, after everything that pointed at it.
			database.delete("trainingMeasures", "_trainingMeasuresID=" + trainingMeasureId, null);

			close();
			return true;
		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	/**
	 * Never returns an empty list. An empty table, or any throwable, adds one default PfcListItem.
	 * After an error mid-read, that default follows the rows already added.
	 */
	public ArrayList getPfcMeasures() {
		Cursor cursor = null;
		ArrayList dataItems = new ArrayList();
		try {
			openDatabase();
			cursor = database.rawQuery("select * from pfcMeasure order by measureID asc", null);

			if (cursor.moveToFirst()) {

				final int measureIdIndex = cursor.getColumnIndex("measureID");
				final int nameIndex = cursor.getColumnIndex("name");
				final int proteinIndex = cursor.getColumnIndex("protein");
				final int fatIndex = cursor.getColumnIndex("fat");
				final int carbsIndex = cursor.getColumnIndex("carbs");
				final int kCallIndex = cursor.getColumnIndex("kCall");
                final int colldnexCarbs = cursor.getColumnIndex("pfcMeasureWater");
                final int pfcMeasureCreateDate = cursor.getColumnIndex("pfcMeasureCreateDate");
                final int pfcMeasureActivateDate = cursor.getColumnIndex("pfcMeasureActivateDate");
                final int pfcMeasureGroupId = cursor.getColumnIndex("pfcMeasureGroupId");
                final int pfcMeasureUid = cursor.getColumnIndex("pfcMeasureUid");

                PfcListItem item = new PfcListItem();
				do {
                    item = new PfcListItem();
                    item.measureId = cursor.getInt(measureIdIndex);
                    item.name = cursor.getString(nameIndex);
                    item.protein = cursor.getDouble(proteinIndex);
                    item.fat = cursor.getDouble(fatIndex);
                    item.carbs = cursor.getDouble(carbsIndex);
                    item.kcal = cursor.getDouble(kCallIndex);
                    item.water = cursor.getInt(colldnexCarbs);
                    item.createDate = cursor.getInt(pfcMeasureCreateDate);
                    item.activateDate = cursor.getInt(pfcMeasureActivateDate);
                    item.groupId = cursor.getString(pfcMeasureGroupId);
                    item.uid = cursor.getString(pfcMeasureUid);

					dataItems.add(item);
				} while (cursor.moveToNext());
			} else {
				dataItems.add(new PfcListItem());
			}
			cursor.close();
		} catch(Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            AppLog.error(throwable);
            dataItems.add(new PfcListItem());
        }
        finally {
            // Closing in finally means the database is closed on both the success and the error
            // path.
            close();
        }
		return dataItems;
	}

	public ArrayList getPfcMeasureSummaries() {
        // Uses the database field without calling openDatabase, so it must be called while the
        // helper's database is open. An empty table yields one default SpinnerItemData.
        Cursor cursor = database.rawQuery("select * from pfcMeasure order by measureID asc", null);

        ArrayList result = new ArrayList();
        if (cursor.moveToFirst()) {

            final int measureIdIndex = cursor.getColumnIndex("measureID");
            final int nameIndex = cursor.getColumnIndex("name");
            final int proteinIndex = cursor.getColumnIndex("protein");
            final int fatIndex = cursor.getColumnIndex("fat");
            final int carbsIndex = cursor.getColumnIndex("carbs");
            final int kCallIndex = cursor.getColumnIndex("kCall");
            final int colldnexCarbs = cursor.getColumnIndex("pfcMeasureWater");
            final int pfcMeasureUid = cursor.getColumnIndex("pfcMeasureUid");

            SpinnerItemData item = new SpinnerItemData();
            do {
                item = new SpinnerItemData();
                item.measureId = cursor.getInt(measureIdIndex);
                item.name = cursor.getString(nameIndex);
                item.protein = cursor.getDouble(proteinIndex);
                item.fat = cursor.getDouble(fatIndex);
                item.carbs = cursor.getDouble(carbsIndex);
                item.kcal = cursor.getDouble(kCallIndex);
                item.water = cursor.getInt(colldnexCarbs);
                item.uid = cursor.getString(pfcMeasureUid);

                result.add(item);
            } while (cursor.moveToNext());
        } else {
            result.add(new SpinnerItemData());
        }
        cursor.close();
        return result;
	}

	/**
	 * Builds one DayEntry per day of the given month, newest day first. Returns an empty list when
	 * the month has no rows.
	 */
	public ArrayList getFoodForMonth(int year, int month) {
		openDatabase();
		ArrayList<DayEntry> result = new ArrayList<DayEntry>();
		// The grouping below depends on this ordering. Rows of one day must be adjacent, and
		// eatingNum ascending lets changes in it count distinct meals.
		String query = "select dateYear,dateMonth,dateMonthDay,weekDay,pfcMeasureID,eatingNum,productProtein,productFat,productCarbs,productKCal,productWeight,protein,fat,carbs,kCall from food,pfcMeasure where pfcMeasureID=measureID and dateYear=" + year + " and dateMonth=" + month + " order by dateMonthDay desc,eatingNum asc";
		Cursor cursor = database.rawQuery(query, null);

		if (cursor.moveToFirst()) {
			final int yearIndex = cursor.getColumnIndex("dateYear");
			final int monthIndex = cursor.getColumnIndex("dateMonth");
			final int dayIndex = cursor.getColumnIndex("dateMonthDay");
			final int weekDayIndex = cursor.getColumnIndex("weekDay");
			final int pfcMEasureIdIndex = cursor.getColumnIndex("pfcMeasureID");
			final int eatingNumIndex = cursor.getColumnIndex("eatingNum");
			final int productProteinIndex = cursor.getColumnIndex("productProtein");
			final int productFatIndex = cursor.getColumnIndex("productFat");
			final int productCarbsIndex = cursor.getColumnIndex("productCarbs");
			final int productCallIndex = cursor.getColumnIndex("productKCal");
			final int productWeightIndex = cursor.getColumnIndex("productWeight");
			final int proteinIndex = cursor.getColumnIndex("protein");
			final int fatIndex = cursor.getColumnIndex("fat");
			final int carbsIndex = cursor.getColumnIndex("carbs");
			final int kCallIndex = cursor.getColumnIndex("kCall");
			// Counts distinct meal numbers seen for the current day, starting at 1 for the first
			// row.
			int maxEatingNum = 1;

			DayEntry entry = new DayEntry();
			entry.year = cursor.getInt(yearIndex);
			entry.month = cursor.getInt(monthIndex);
			entry.day = cursor.getInt(dayIndex);
			entry.weekDay = cursor.getInt(weekDayIndex);
			entry.eatingNum = cursor.getInt(eatingNumIndex);

			// With measure id -1, the Left fields keep their initial values and only the eaten
			// totals are meaningful.
			if (cursor.getInt(pfcMEasureIdIndex) == -1) {
				entry.hasMeasure = false;
			} else {
				entry.hasMeasure = true;
				entry.pfcMeasureId = cursor.getInt(pfcMEasureIdIndex);
				entry.proteinLeft = cursor.getDouble(proteinIndex);
				entry.fatLeft = cursor.getDouble(fatIndex);
				entry.carbsLeft = cursor.getDouble(carbsIndex);
				entry.kcalLeft = cursor.getDouble(kCallIndex);
			}
			do {
				// Comparing only the day is enough because the query fixes year and month.
				if (entry.day == cursor.getInt(dayIndex)) {
					// same day
					double productWeight = cursor.getDouble(productWeightIndex);
					double productProtein = cursor.getDouble(productProteinIndex);
					double productFat = cursor.getDouble(productFatIndex);
					double productCarbs = cursor.getDouble(productCarbsIndex);
					double productCall = cursor.getDouble(productCallIndex);

					// Values are stored per 100 g and scaled by weight. For example, protein 20
					// per 100 g at 150 g gives 20 * 1.5 = 30.0.
					double protein = productProtein * (productWeight / 100);
					double fat = productFat * (productWeight / 100);
					double carb = productCarbs * (productWeight / 100);
					double call = productCall * (productWeight / 100);

					// Each product is rounded to one decimal before it is summed, so a day total
					// is the sum of rounded parts.
					protein = roundTo(protein, 1);
					fat = roundTo(fat, 1);
					carb = roundTo(carb, 1);
					call = roundTo(call, 1);

					entry.protein += protein;
					entry.fat += fat;
					entry.carbs += carb;
					entry.kcal += call;

					entry.proteinLeft -= protein;
					entry.fatLeft -= fat;
					entry.carbsLeft -= carb;
					entry.kcalLeft -= call;

					// Each change of eatingNum within a day is one more meal. For example, meal
					// numbers 1,1,2,3 give a count of 3.
					if (entry.eatingNum != cursor.getInt(eatingNumIndex)) {
						entry.eatingNum = cursor.getInt(eatingNumIndex);
						maxEatingNum++;
					}

				} else {
					// another day
					entry.eatingNum = maxEatingNum;
					result.add(entry);
					maxEatingNum = 1;

					entry = new DayEntry();
					entry.year = cursor.getInt(yearIndex);
					entry.month = cursor.getInt(monthIndex);
					entry.day = cursor.getInt(dayIndex);
					entry.weekDay = cursor.getInt(weekDayIndex);
					entry.eatingNum = cursor.getInt(eatingNumIndex);

					if (cursor.getInt(pfcMEasureIdIndex) == -1) {
						entry.hasMeasure = false;
					} else {
						entry.hasMeasure = true;
						entry.pfcMeasureId = cursor.getInt(pfcMEasureIdIndex);
						entry.proteinLeft = cursor.getDouble(proteinIndex);
						entry.fatLeft = cursor.getDouble(fatIndex);
						entry.carbsLeft = cursor.getDouble(carbsIndex);
						entry.kcalLeft = cursor.getDouble(kCallIndex);
					}

					double productWeight = cursor.getDouble(productWeightIndex);
					double productProtein = cursor.getDouble(productProteinIndex);
					double productFat = cursor.getDouble(productFatIndex);
					double productCarbs = cursor.getDouble(productCarbsIndex);
					double productCall = cursor.getDouble(productCallIndex);

					double protein = productProtein * (productWeight / 100);
					double fat = productFat * (productWeight / 100);
					double carb = productCarbs * (productWeight / 100);
					double call = productCall * (productWeight / 100);

					protein = roundTo(protein, 1);
					fat = roundTo(fat, 1);
					carb = roundTo(carb, 1);
					call = roundTo(call, 1);

					entry.protein += protein;
					entry.fat += fat;
					entry.carbs += carb;
					entry.kcal += call;

					entry.proteinLeft -= protein;
					entry.fatLeft -= fat;
					entry.carbsLeft -= carb;
					entry.kcalLeft -= call;
				}

			} while (cursor.moveToNext());
			// The last day never hits the day-change branch, so it is stored here after the loop.
			entry.eatingNum = maxEatingNum;
			result.add(entry);
		}
		cursor.close();
		close();
		return result;
	}

	public ArrayList getMonthsExcludingMonth(int year, int month) {
		openDatabase();
		String query;
		// Distinct year/month pairs with food rows, newest first, leaving out the given month.
		// Returns an empty list when no other month has data.
		query = "select distinct dateYear,dateMonth from food where not (dateYear=" + year + " and dateMonth=" + month + ") order by dateYear desc,dateMonth desc";
		Cursor cursor = database.rawQuery(query, null);
		ArrayList<Interval> months = new ArrayList<Interval>();
		if (cursor.moveToFirst()) {
			final int yearIndex = cursor.getColumnIndex("dateYear");
			final int monthIndex = cursor.getColumnIndex("dateMonth");
			do {
				Interval interval = new Interval();
				interval.year = cursor.getInt(yearIndex);
				interval.month = cursor.getInt(monthIndex);
				months.add(interval);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return months;
	}

	public ArrayList getMealFoods(int year, int month, int day, int eatingNum) {
		openDatabase();

		// Products of one meal of one day, in the order they were added to it.
		String query = "select productName,eatingProductNum,productProtein,productFat,productCarbs,productKCal,extraField,uid,productWeight,pfcMeasureID,productUid,eatingNum,_id from food where dateYear=" + year + " and dateMonth=" + month + " and dateMonthDay=" + day + " and eatingNum=" + eatingNum + " order by eatingProductNum asc";
		Cursor cursor = database.rawQuery(query, null);
		ArrayList<FoodThreeAdapterData> result = new ArrayList<FoodThreeAdapterData>();

		if (cursor.moveToFirst()) {

			// Get the column indexes
			final int productNameIndex = cursor.getColumnIndex("productName");
			final int eatingProductNumIndex = cursor.getColumnIndex("eatingProductNum");
			final int productProteinIndex = cursor.getColumnIndex("productProtein");
			final int productFatIndex = cursor.getColumnIndex("productFat");
			final int productCarbsIndex = cursor.getColumnIndex("productCarbs");
			final int productKCalIndex = cursor.getColumnIndex("productKCal");
			final int productWeightIndex = cursor.getColumnIndex("productWeight");
			final int extraFieldIndex = cursor.getColumnIndex("extraField");
			final int uidIndex = cursor.getColumnIndex("uid");
			final int pfcMeasureIdIndex = cursor.getColumnIndex("pfcMeasureID");
			final int groupId = cursor.getColumnIndex("_id");
			final int productUid = cursor.getColumnIndex("productUid");
			final int ordinal = cursor.getColumnIndex("eatingNum");

			FoodThreeAdapterData foodItem;
			do {
				foodItem = new FoodThreeAdapterData();
				foodItem.productName = cursor.getString(productNameIndex);
				foodItem.productNum = cursor.getInt(eatingProductNumIndex);
				foodItem.weight = cursor.getDouble(productWeightIndex);
				// Same per-100 g scaling as getFoodForMonth: nutrient * weight / 100, rounded to
				// one decimal.
				foodItem.protein = roundTo((cursor.getDouble(productProteinIndex) * (foodItem.weight / 100)), 1);
				foodItem.fat = roundTo((cursor.getDouble(productFatIndex) * (foodItem.weight / 100)), 1);
				foodItem.carbs = roundTo((cursor.getDouble(productCarbsIndex) * (foodItem.weight / 100)), 1);
				foodItem.kcal = AppUtils.roundToTenth((cursor.getDouble(productKCalIndex) * (foodItem.weight / 100)));
				foodItem.setExtraField(cursor.getString(extraFieldIndex));
				foodItem.setExtraLabel(cursor.getString(uidIndex));
				foodItem.setLocalId(cursor.getInt(pfcMeasureIdIndex));
				foodItem.setGroupId(cursor.getInt(groupId));
				foodItem.setProductUid(cursor.getString(productUid));
				foodItem.setOrdinal(cursor.getInt(ordinal));
				result.add(foodItem);
			} while (cursor.moveToNext());
		}
		cursor.close();
		close();
		return result;
	}

	public boolean deleteComment(int commentId) {
		try {
			openDatabase();
			String where = "_commentsID=" + commentId;
			database.delete("comments", where, null);
			close();
			return true;

		} catch (SQLiteException ex) {
			// Error in between database transaction
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

	public boolean saveCardioHistory(ArrayList entries, Calendar cal) {
		try {
			openDatabase();
			// Wrapping the inserts in one transaction commits them together. An empty list commits
			// nothing and still returns true.
			database.beginTransaction();
			for (Object e : entries) {
				// Every element must be an ActivityItem, otherwise the cast throws.
				ActivityItem item = (ActivityItem) e;
				ContentValues values = new ContentValues();
				values.put("name", item.getName());
				values.put("coef", item.getCoef());
				// All entries share one timestamp, in whole seconds from cal. For example,
				// 12,345,678 ms is stored as 12,345.
				values.put("date", (int) (cal.getTimeInMillis() / 1000));
				values.put("bId", item.getBId());
				values.put("time", item.getTime());
				database.insert("cardioExerciseHistory", null, values);
			}
			database.setTransactionSuccessful();
			database.endTransaction();
			close();
			return true;
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			Xbb.getInstance().onError(ex);
			return false;
		}
	}

    public boolean deleteFromTable(String table, String where) {
        try {
            openDatabase();
            // With a null where, SQLiteDatabase.delete removes every row of the table.
            database.delete(table, where, null);
        } catch (SQLiteException e) {
            Xbb.getInstance().onError(e);
            return false;
        } finally {
            // Runs on both paths, so the database is closed even when the method returns false.
            close();
        }
        return true;
    }

    public void rescheduleAlarms() {
        try {
            openDatabase();

            // Past alarms with repeat -1 are removed first, so they are never rescheduled below.
            String where = "alarmTableAlarmTime<" + System.currentTimeMillis() + " AND alarmTableAlarmRepeat=-1";
            database.delete("alarmTable", where, null);

            Cursor cur = database.rawQuery("SELECT _alarmTableId,alarmTableType,alarmTableIdentifyId,alarmTableAlarmTime,alarmTableTimeDifference,alarmTableAlarmRepeat FROM alarmTable", null);

            if (cur.moveToFirst()) {
                final int idIndex = cur.getColumnIndex("_alarmTableId");
                final int typeIndex = cur.getColumnIndex("alarmTableType");
                final int identifyIdIndex = cur.getColumnIndex("alarmTableIdentifyId");
                final int alarmTime = cur.getColumnIndex("alarmTableAlarmTime");
                final int timeDiff = cur.getColumnIndex("alarmTableTimeDifference");
                final int alarmRepeatIndex = cur.getColumnIndex("alarmTableAlarmRepeat");

                final long now = System.currentTimeMillis();
                long newAlarmTime;
                long repeatTime;

                do {
                    newAlarmTime = cur.getLong(alarmTime);
                    repeatTime = Math.abs(cur.getInt(alarmRepeatIndex));

                    // move a past repeating alarm forward to its next occurrence
                    if (newAlarmTime < now && repeatTime != -1 && repeatTime > 0) {
                        // Steps forward by whole repeat intervals until the time is no longer in
                        // the past. For example, time 1000, repeat 300 and now 1700 give 1900.
                        while (newAlarmTime < now) {
                            newAlarmTime = newAlarmTime + repeatTime;
                        }
                        ContentValues cv = new ContentValues();
                        cv.put("alarmTableAlarmTime", newAlarmTime);
                        String alarmWhere = "_alarmTableId=" + cur.getInt(idIndex);
                        // The new time is written back so the stored alarm time matches the one
                        // being scheduled.
                        database.update("alarmTable", cv, alarmWhere, null);
                    }

                    // Every remaining alarm is handed to AlarmReceiver, including ones whose
                    // stored time did not need moving.
                    AlarmReceiver.setExactAlarm(context, cur.getInt(idIndex), cur.getInt(typeIndex), cur.getInt(identifyIdIndex), newAlarmTime, cur.getInt(timeDiff), repeatTime);
                } while (cur.moveToNext());
            }
        } catch (SQLiteException ex) {
            Xbb.getInstance().onError(ex);
        }
        // Sits outside the try, so it runs after both success and an SQLiteException.
        close();
    }

    public boolean deleteTrainingUnit(int trainingUnitId) {
        try {
            openDatabase();

            // Matches summary exercises through the measures that belong to this unit.
            String unitWhere = "trainingSummaryExercisesMeasureid IN (SELECT _trainingMeasuresID FROM trainingMeasures WHERE trainingMeasuresUnitID=" + trainingUnitId + ")";

            // Summary rows go first. The exercise and plan sweeps that follow keep only rows still
            // referenced by the summaries left.
            database.execSQL("DELETE FROM trainingSummaryExercises WHERE " + unitWhere);
            database.execSQL("DELETE FROM trainingExercises WHERE _trainingExercisesID NOT IN (SELECT DISTINCT trainingSummaryExercisesExerciseID FROM trainingSummaryExercises)");
            database.execSQL("DELETE FROM trainingPlans WHERE trainingPlansSummaryExerciseID NOT IN( SELECT _trainingSummaryExercisesID FROM trainingSummaryExercises)");
            // Measures and then the unit are deleted only after nothing above still needs their
            // ids in a subquery.
            database.delete("trainingMeasures", "trainingMeasuresUnitID=" + trainingUnitId, null);
            database.delete("trainingUnits", "_trainingUnitsID=" + trainingUnitId, null);
            // The comment sweeps run after the plan delete, so comments tied to removed trainings
            // or plans are caught.
            database.execSQL("DELETE FROM comments WHERE exerciseID NOT IN ( SELECT _trainingExercisesID FROM trainingExercises)");
            database.execSQL("DELETE FROM comments WHERE trainingID NOT IN ( SELECT DISTINCT  trainingPlansTrainingNumber FROM trainingPlans)");
            database.execSQL("DELETE FROM comments WHERE trainingPlanID NOT IN ( SELECT DISTINCT trainingPlansTrainingPlanNumber FROM trainingPlans)");
            // delete orphan rest times
            database.execSQL("DELETE FROM restingTimeTable WHERE restingTimeTableEN NOT IN ( SELECT DISTINCT trainingExercisesExerciseNumber FROM trainingExercises)");

            close();
        } catch (SQLiteException ex) {
            // Error in between database transaction
            Xbb.getInstance().onError(ex);
            return false;
        }
        return true;
    }

}
