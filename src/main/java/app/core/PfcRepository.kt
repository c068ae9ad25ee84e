/*
 * Wraps PfcMeasureTable operations for nutrient norms in RxJava types. clearPfc and
 * loadUnnamedItems set no schedulers and run on the subscriber's thread; saveWeekly and
 * deleteMeasure work on io and deliver their result on the main thread. saveWeekly writes one
 * record per weekly result, all sharing one uid, with start dates built up from the weeks of the
 * earlier results. The first record also becomes the current setting in NutritionPrefs.
 */
package app.core

import android.content.Context
import app.common2.NutritionPrefs
import app.common2.RealmUtils
import app.database.PfcMeasureTable
import app.dish2.PfcMeasureModel
import app.goal.PfcWeekResult
import java.util.Calendar
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import bridetec.ui.Xbb

class PfcRepository(private val context: Context) {

    /**
     * One table instance is shared by all methods; deleteMeasure goes through dataComponent
     * instead.
     */
    private val pfcDatabase = PfcMeasureTable()

    /** Удаляет все некорректные записи PFC из базы. */
    fun clearPfc(): Completable = Completable.create { s: CompletableEmitter ->
        clearPfcDatabase(s)
    }

    /** Загружает список PFC, у которых нет заметки. */
    fun loadUnnamedItems(): Single<List<PfcMeasureModel>> =
        Single.create { s: SingleEmitter<List<PfcMeasureModel>> ->
            queryUnnamedItems(s)
        }

    /** Планирует сохранение недельных результатов в базу данных. */
    fun saveWeekly(weeklyResult: List<PfcWeekResult>): Completable =
        Completable.create { s ->
            saveWeeklyResults(weeklyResult, s)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** Удаляет норму КБЖУ с этим идентификатором из локальной базы. */
    fun deleteMeasure(measureId: Int): Completable =
        Completable.fromAction {
            // The id is passed as a single-element string array.
            Xbb.getInstance().dataComponent.deletePfcMeasures(arrayOf(measureId.toString()))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    // ================================
    // Внутренние методы
    // ================================

    /**
     * Удаляет некорректные записи нормы КБЖУ из локальной базы.
     */
    private fun clearPfcDatabase(s: CompletableEmitter) {
        // Calls deleteAllMeasures with no filter, then completes.
        pfcDatabase.deleteAllMeasures()
        s.onComplete()
    }

    /**
     * Получает записи нормы КБЖУ, у которых заметка не задана.
     */
    private fun queryUnnamedItems(s: SingleEmitter<List<PfcMeasureModel>>) {
        s.onSuccess(
            pfcDatabase.getAllPfc().filter {
                // A null note and an empty note both count as unnamed.
                it.note?.isEmpty() ?: true
            }
        )
    }

    /**
     * Сохраняет результаты расчёта нормы КБЖУ на недели вперёд.
     */
    private fun saveWeeklyResults(
        weeklyResults: List<PfcWeekResult>,
        s: CompletableEmitter
    ) {
        // A single uuid is shared by every week's record.
        val uid = RealmUtils.generateUuid()
        val cal = Calendar.getInstance()

        // For example, with weeks [4, 2, 3], record 0 gets date 0, record 1 gets now plus 4 weeks,
        // and record 2 gets now plus 6 weeks, all in epoch seconds.
        for (i in weeklyResults.indices) {
            // The first record is saved with date 0 and the last flag true; later records get the
            // Calendar time in seconds. The group id is always -1.
            val pfcId = pfcDatabase.saveNewPfcWithUid(
                context,
                weeklyResults[i].name,
                weeklyResults[i].protein.toDouble(),
                weeklyResults[i].fat.toDouble(),
                weeklyResults[i].carbs.toDouble(),
                weeklyResults[i].kcal.toDouble(),
                uid,
                if (i == 0) 0 else (cal.timeInMillis / 1000).toInt(),
                -1,
                i == 0
            )

            // Only the first result is written to NutritionPrefs, with the current time in seconds
            // and the returned pfcId.
            if (i == 0) {
                //сохранить как новую ПФК настройки
                NutritionPrefs.savePfc(
                    context,
                    pfcId,
                    weeklyResults[i].protein.toFloat(),     //протеины
                    weeklyResults[i].fat.toFloat(),      //жиры
                    weeklyResults[i].carbs.toFloat(),     //углеводы
                    weeklyResults[i].kcal,     //каллорийность
                    (System.currentTimeMillis() / 1000).toInt(),
                    0,
                    uid
                )
            }
            // The Calendar moves forward after saving, so record i is dated by the sum of the
            // weeks of records 0 to i-1.
            cal.add(Calendar.WEEK_OF_YEAR, weeklyResults[i].weeks)
        }

        // Completes only after every week has been saved.
        s.onComplete()
    }
}
