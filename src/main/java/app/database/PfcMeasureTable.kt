/*
 * Stores and reads protein, fat and carb measures in the pfcMeasure table through the data
 * component returned by Xbb.getInstance(), and mirrors inserts and edits by queuing a
 * SavePfcMeasureCommand with saveAsync. The read methods load every row with getPfcMeasures and
 * then map the rows in memory into PfcMeasureModel or PfcMeasure objects, filtering by group or id
 * after loading. The write methods compute calories from the macros, stamp the row with the
 * current time in epoch seconds and, on insert, choose a free measureID. On any Throwable they log
 * the values, pass the error to onError, show a save-error toast and return a failure value.
 * upgradeSchema adds the uid column that setPfcUid and getPfcUid use.
 */
package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast

import app.common2.AppLog

import app.dish2.PfcMeasureModel
import app.meals.SavePfcMeasureCommand
import app.nutrition.PfcMeasure

import com.bridetec.lite.R

import bridetec.ui.Xbb

class PfcMeasureTable {

    fun deleteAllMeasures() {
        // rows with id -1 are kept
        Xbb.getInstance().dataComponent.deleteFromTable("pfcMeasure", "measureID!=-1");
    }

    /**
     * Overwrites the row whose measureID equals measureId, then queues a SavePfcMeasureCommand
     * with isEdit = true that carries the uid. Returns true once both steps are issued, and false
     * after any Throwable, which is logged and shown as a toast.
     */
    fun editPfc(ctx: Context?, measureId: Int, measureName: String, protein: Double, fat: Double, carbs: Double, water: Double, uid: String, isDefaultMeasure: Boolean): Boolean {
        // Calories use 4 kcal per gram of protein and carbs and 9 per gram of fat. For example,
        // protein 10, fat 5 and carbs 20 give 40 + 45 + 80 = 165.0.
        val kCal = (protein * 4.0 + fat * 9.0 + carbs * 4.0)
        try {
            // The time is in epoch seconds narrowed to Int. An edit replaces the stored create
            // date with this time, and the same value goes to the command so that both copies
            // agree.
            val currDate = (System.currentTimeMillis() / 1000).toInt();
            val values = ContentValues()
            values.put("name", measureName)
            values.put("protein", protein)
            values.put("fat", fat)
            values.put("carbs", carbs)
            values.put("kCall", kCal)
            values.put("pfcMeasureWater", water)
            values.put("pfcMeasureCreateDate", currDate)
            val where = "measureID=" + measureId;
            Xbb.getInstance().dataComponent.updateRows("pfcMeasure", values, where);

            // The command receives truncated integers, so 10.7 g of protein is sent as 10 while
            // the row keeps 10.7.
            SavePfcMeasureCommand(measureName, protein.toInt(), fat.toInt(), carbs.toInt(), kCal.toInt(), water.toInt(), measureId, createDateStamp = currDate, useByDefault = isDefaultMeasure, isEdit = true, uid = uid).saveAsync()
            return true
        } catch (t: Throwable) {
            t.printStackTrace()
            AppLog.error("PfcMeasureTable.getInstance().editPfc error, data: " + measureId + "_" + measureName + "_" + protein + "_" + fat + "_" + carbs + "_" + water + ", error msg: " + t.message)
            Xbb.getInstance().onError(t)
            Toast.makeText(ctx, R.string.global_saveErrorMessage, Toast.LENGTH_LONG).show()

            return false
        }
    }


    /**
     * Loads all rows and copies each one into a PfcMeasureModel. The macros are narrowed to Float,
     * calories are truncated to Int, and the uid is placed in note.
     */
    fun getAllPfc(ctx: Context? = null): ArrayList<PfcMeasureModel> {
        val pfcList = ArrayList<PfcMeasureModel>();
        val measures = Xbb.getInstance().dataComponent.getPfcMeasures();
        for (measure in measures) {
            val measureModel = PfcMeasureModel()
            measureModel.measureId = measure.measureId
            measureModel.measureName = measure.name
            measureModel.protein = measure.protein.toFloat()
            measureModel.fat = measure.fat.toFloat()
            measureModel.carbs = measure.carbs.toFloat()
            measureModel.kcal = measure.kCal.toInt()
            measureModel.water = measure.water
            measureModel.createdDate = measure.createDate
            measureModel.activateDate = measure.activateDate
            measureModel.groupId = measure.groupId
            measureModel.note = measure.uid
            pfcList.add(measureModel);
        }
        return pfcList;
    }

    fun getPfcByGroup(ctx: Context?, groupId: String): ArrayList<PfcMeasureModel> {
        val pfcList = ArrayList<PfcMeasureModel>();
        // Filtering happens in memory after every row is loaded, by exact string equality on
        // groupId.
        val measures = Xbb.getInstance().dataComponent.getPfcMeasures()
                .filter { groupId == it.groupId };
        for (measure in measures) {
            val measureModel = PfcMeasureModel()
            measureModel.measureId = measure.measureId
            measureModel.measureName = measure.name
            measureModel.protein = measure.protein.toFloat()
            measureModel.fat = measure.fat.toFloat()
            measureModel.carbs = measure.carbs.toFloat()
            measureModel.kcal = measure.kCal.toInt()
            measureModel.water = measure.water
            measureModel.createdDate = measure.createDate
            measureModel.activateDate = measure.activateDate
            measureModel.groupId = measure.groupId
            measureModel.note = measure.uid
            pfcList.add(measureModel);
        }
        return pfcList;
    }

    /**
     * Scans every loaded row and returns the first one with a matching id as a PfcMeasure that
     * keeps the macros as Double. Returns null when no row matches.
     */
    fun getPfcById(ctx: Context? = null, measureId: Int): PfcMeasure? {
        val measures = Xbb.getInstance().dataComponent.getPfcMeasures()
        for (measure in measures) {
            if (measure.measureId == measureId) {
                val measureData = PfcMeasure()
                measureData.measureId = measure.measureId
                measureData.name = measure.name
                measureData.protein = measure.protein
                measureData.fat = measure.fat
                measureData.carbs = measure.carbs
                measureData.setCalories(measure.kCal.toDouble())
                measureData.water = measure.water.toDouble()
                measureData.createDate = measure.createDate
                measureData.activateDate = measure.activateDate
                measureData.groupId = measure.groupId
                measureData.uid = measure.uid
                return measureData
            }
        }
        return null
    }

    fun getPfcUid(measureId: Int): String {
        // An id of -1 skips the lookup, so both -1 and an unknown id yield an empty string.
        val measureData = if (measureId != -1) getPfcById(measureId = measureId) else null
        return measureData?.uid ?: ""
    }

    /**
     * Returns the id actually written, which may differ from measureId, or -1 when the insert or
     * the command fails.
     */
    fun saveNewPfc(ctx: Context, measureName: String, protein: Double, fat: Double, carbs: Double, water: Double, measureId: Int, isDefaultMeasure: Boolean): Int {
        var newMeasureId = measureId
        try {
            // take max id + 1 when no id is given or the given one is taken
            if (measureId == -1) {
                // Example: if the largest stored id is 7, a request of -1 or of an existing 3
                // becomes 8, while an unused 12 stays 12.
                newMeasureId = Xbb.getInstance().dataComponent.getMaxValue("pfcMeasure", "measureID") + 1
            } else {
                val allPfcList = getAllPfc(ctx)
                for (item in allPfcList) {
                    if (item.measureId == measureId) {
                        newMeasureId = Xbb.getInstance().dataComponent.getMaxValue("pfcMeasure", "measureID") + 1
                        break
                    }
                }
            }
            val kCal = (protein * 4.0 + fat * 9.0 + carbs * 4.0);
            val currDate = (System.currentTimeMillis() / 1000).toInt();
            val values = ContentValues()
            values.put("measureID", newMeasureId)
            values.put("name", measureName)
            values.put("protein", protein)
            values.put("fat", fat)
            values.put("carbs", carbs)
            values.put("kCall", kCal)
            values.put("pfcMeasureWater", water)
            values.put("pfcMeasureCreateDate", currDate)
            Xbb.getInstance().dataComponent.insertValues("pfcMeasure", values)

            // The command is queued only after the insert returns, and it carries the possibly
            // reassigned id so that the command and the row refer to the same measureID.
            SavePfcMeasureCommand(measureName, protein.toInt(), fat.toInt(), carbs.toInt(), kCal.toInt(), water.toInt(), newMeasureId, createDateStamp = currDate, useByDefault = isDefaultMeasure).saveAsync()
        } catch (t: Throwable) {
            t.printStackTrace()
            AppLog.error("PfcMeasureTable.getInstance().saveNewPfc error, data: " + measureName + "_" + protein + "_" + fat + "_" + carbs + "_" + water + ", error msg: " + t.message)
            Xbb.getInstance().onError(t)
            Toast.makeText(ctx, R.string.global_saveErrorMessage, Toast.LENGTH_LONG).show()
            newMeasureId = -1
        }

        return newMeasureId;
    }

    /**
     * Plain delegation: every argument is passed through unchanged, and uid keeps its empty
     * default.
     */
    fun saveNewPfcInGroup(ctx: Context, measureName: String, protein: Double, fat: Double, carbs: Double, water: Double, groupId: String, activateDate: Int, measureId: Int, isDefaultMeasure: Boolean): Int {
        return saveNewPfcWithUid(ctx, measureName, protein, fat, carbs, water, groupId, activateDate, measureId, isDefaultMeasure);
    }

    /**
     * Insert a new PFC
     * @param measureId if -1 - then creating a new one
     */
    fun saveNewPfcWithUid(ctx: Context, measureName: String, protein: Double, fat: Double, carbs: Double, water: Double, groupId: String, activateDate: Int, measureId: Int = -1, isDefaultMeasure: Boolean =
            false, currDate: Int = (System.currentTimeMillis() / 1000).toInt(), kCal: Double = (protein * 4.0 + fat * 9.0 + carbs * 4.0), uid: String = ""): Int {
        // Uses the same id choice as saveNewPfc. The defaults for currDate and kCal are evaluated
        // on each call, so kCal follows the given macros unless a caller passes its own value.
        var newMeasureId: Int = measureId;
        try {
            // take max id + 1 when no id is given or the given one is taken
            if (measureId == -1) {
                newMeasureId = Xbb.getInstance().dataComponent.getMaxValue("pfcMeasure", "measureID") + 1
            } else {
                val allPfcList = getAllPfc(ctx)
                for (item in allPfcList) {
                    if (item.measureId == measureId) {
                        newMeasureId = Xbb.getInstance().dataComponent.getMaxValue("pfcMeasure", "measureID") + 1
                        break
                    }
                }
            }
            val values = ContentValues()
            values.put("measureID", newMeasureId)
            values.put("name", measureName)
            values.put("protein", protein)
            values.put("fat", fat)
            values.put("carbs", carbs)
            values.put("kCall", kCal)
            values.put("pfcMeasureWater", water)
            // Unlike saveNewPfc, this insert also records the activation date and the group id.
            values.put("pfcMeasureActivateDate", activateDate)
            values.put("pfcMeasureGroupId", groupId)
            values.put("pfcMeasureCreateDate", currDate)
            // The uid column is written only for a non-blank uid; otherwise the column default
            // applies.
            if (!uid.isBlank()) {
                values.put("pfcMeasureUid", uid)
            }
            Xbb.getInstance().dataComponent.insertValues("pfcMeasure", values)

            // The command is queued only when no uid was passed, so a row inserted with a known
            // uid does not trigger a new save.
            if (uid.length == 0) {
                SavePfcMeasureCommand(measureName, protein.toInt(), fat.toInt(), carbs.toInt(), kCal.toInt(), water.toInt(), newMeasureId, groupId, activateDate, currDate, isDefaultMeasure).saveAsync()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            AppLog.error("PfcMeasureTable.getInstance().saveNewPfc error, data: " + measureName + "_" + protein + "_" + fat + "_" + carbs + "_" + water + ", error msg: " + t.message)
            Xbb.getInstance().onError(t)
            Toast.makeText(ctx, R.string.global_saveErrorMessage, Toast.LENGTH_LONG).show()
            newMeasureId = -1
        }
        return newMeasureId;
    }

    /**
     * Changes only the uid column of the row with this id; other columns and the command queue are
     * left alone.
     */
    fun setPfcUid(uid: String, measureId: Int) {
        Xbb.getInstance().dataComponent.updateRows("pfcMeasure", ContentValues().apply {
            this.put("pfcMeasureUid", uid)
        }, "measureID=" + measureId);
    }

    fun upgradeSchema(newVersion: Int, db: SQLiteDatabase) {
        // The ALTER runs only when the target version equals 20 exactly, so an upgrade that jumps
        // past 20 does not add the column here.
        if (newVersion == 20) {
            // Existing rows receive an empty uid from the column default.
            val alter = "ALTER TABLE pfcMeasure ADD COLUMN pfcMeasureUid TEXT DEFAULT ''"
            db.execSQL(alter)
            AppLog.info("MainDataBaseHelper", "addpfcMeasureUid into pfcMeasure success")
        }
    }

    companion object {
    }

}
