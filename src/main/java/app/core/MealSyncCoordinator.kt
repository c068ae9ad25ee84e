/*
 * Sends locally stored meals that are not yet synced, and resaves nutrient norms that have no
 * note. For a given date, sendUnsyncedMeals loads the unsynced meals, builds a FoodEntry list for
 * each meal from the main database, and saves each one as a SaveMealRequest before restarting
 * polling. startSubscriptions runs clearInvalidPfc and the dish sync, but only while a user
 * exists. Every subscription is added to rxGlobalManager.holder, so that holder owns the
 * disposables.
 */
package app.core

import android.content.Context
import app.api.ApiSync
import app.common2.AppPreferences
import app.common2.RxUtils
import app.database.PfcMeasureTable
import app.dish2.PfcMeasureModel
import app.food.FoodEntry
import app.meals.SaveMealRequest
import app.meals.SavePfcMeasureCommand
import app.database2.MainDataBaseHelper
import java.util.Calendar
import polling.PollScheduler
import sync.DishSyncManager
import io.reactivex.Completable
import bridetec.ui.Xbb

/**
 * Координатор синхронизации данных о приёмах пищи.
 *
 * Выполняет следующие задачи:
 *
 * 1. отправку неотправленных приёмов пищи за указанную дату
 *
 * 2. пересохранение норм КБЖУ без заметки
 * 3. подписку на события и запуск синхронизации блюд
 */
class MealSyncCoordinator(
    private val mealsManager: MealsManager,
    private val mainDataBaseHelper: MainDataBaseHelper,
    private val pfcManager: PfcRepository,
    private val context: Context,
    private val rxGlobalManager: HolderSource,
    private val syncService: PollScheduler,
    private val dishSyncManager: DishSyncManager
) {
    /**
     * A getter, so each read builds a new Completable; dishSyncManager.sync() runs only on
     * subscription, on the schedulers that RxUtils.applySchedulers sets.
     */
    private val dishesSyncObs: Completable
        private get() = RxUtils.applySchedulers(
            Completable.fromAction { dishSyncManager.sync() }
        )

    /**
     * Если пользователь авторизован, подписывается на `clearInvalidPfc`
     * (пересохранение норм КБЖУ) и `dishesSyncObs` (синхронизация блюд).
     */
    fun startSubscriptions() {
        // With no user, neither subscription is created, so neither the norm resave nor the dish
        // sync starts.
        if (!Xbb.getInstance().appComponent.userRepository.hasUser()) {
            return
        }
        RxUtils.addDisposable(
            rxGlobalManager.holder,
            clearInvalidPfc().subscribe()
        )
        RxUtils.addDisposable(
            rxGlobalManager.holder,
            dishesSyncObs.subscribe()
        )
    }

    /**
     * Ставит в очередь отправки неотправленные приёмы пищи за указанную дату.
     *
     * @param dateInMillis дата в миллисекундах
     */
    fun sendUnsyncedMeals(dateInMillis: Long) {
        // One Calendar is reused for every meal: year, month and day come from dateInMillis, and
        // hour and minute are overwritten per meal. Seconds and milliseconds stay those of
        // dateInMillis.
        val date = Calendar.getInstance()
        date.timeInMillis = dateInMillis
        RxUtils.addDisposable(
            rxGlobalManager.holder,
            mealsManager.loadUnsyncedMeals(dateInMillis)
                .doOnSuccess( {
                    for (i in it) {
                        // This stays -1 for a meal with no products. Otherwise it ends as the
                        // pfcMeasureID of the last product read (getMealFoods stores it as the
                        // product's localId).
                        var pfcMeasureId = -1
                        val foodItems: ArrayList<FoodEntry> =
                            ArrayList()
                        // Foods are looked up by calendar day and the meal's eatingNum;
                        // Calendar.MONTH is zero-based, so March is passed as 2.
                        val products =
                            mainDataBaseHelper.getMealFoods(
                                date[Calendar.YEAR],
                                date[Calendar.MONTH],
                                date[Calendar.DAY_OF_MONTH],
                                i.eatingNum
                            )
                        for (productItem in products) {
                            val foodItem = FoodEntry()
                            foodItem.productName = productItem.productName
                            // Stored values are for the whole portion and are rescaled to per 100
                            // g; weight must not be zero. For example, with weight 250.0 and
                            // protein 20.0 the result is 20 / 2.5 = 8.
                            foodItem.productProtein =
                                productItem.protein / (productItem.weight / 100)
                            foodItem.productFat = productItem.fat / (productItem.weight / 100)
                            foodItem.productCarbs = productItem.carbs / (productItem.weight / 100)
                            foodItem.productKCal = productItem.kcal / (productItem.weight / 100)
                            foodItem.productWeightValue = productItem.weight
                            foodItem.setBackendId(productItem.backendId)
                            // The coefficient is 1 because the nutrients are already per 100 g and
                            // the real weight is carried separately in productWeightValue.
                            foodItem.productWeightCoeff = 1.0f
                            // The product's groupId is reused as the entry's timestamp.
                            foodItem.setTimestamp(productItem.groupId.toLong())
                            foodItem.setProductDb(productItem.productDb)
                            foodItem.setCalcMode(productItem.ordinal)
                            foodItems.add(foodItem)
                            pfcMeasureId = productItem.localId
                        }
                        // The meal's time is set on the shared Calendar, so date.timeInMillis
                        // below is the chosen day at that hour and minute.
                        date[Calendar.HOUR_OF_DAY] = i.hour
                        date[Calendar.MINUTE] = i.minute
                        // saveSync runs inside doOnSuccess, so each meal is saved before the next
                        // one is built; the pfc uid is looked up from the last product's localId,
                        // or from -1 when there are none.
                        SaveMealRequest(
                            i.name,
                            foodItems,
                            i.globalEatingId,
                            date.timeInMillis,
                            0,
                            pfcMeasureId,
                            PfcMeasureTable().getPfcUid(pfcMeasureId),
                            0,
                            ""
                        ).saveSync(false)
                    }
                    // Polling restarts only when at least one meal was queued. An empty day
                    // triggers nothing.
                    if (!it.isEmpty()) {
                        syncService.restart()
                    }
                },  )
                .subscribe()
        )
    }

    /**
     * Пересохраняет нормы КБЖУ без заметки (кроме записей с measureId == -1),
     * помечая норму по умолчанию, и запускает синхронизацию.
     */
    fun clearInvalidPfc(): Completable {
        // Read once, when clearInvalidPfc is called rather than when it is subscribed; -1 means no
        // default, so no model is flagged as default.
        val defaultLocalId = AppPreferences.getIntWithDefault(context, "defaultPFCMeasureID", -1)
        // The map returns Unit, and ignoreElement turns it into a Completable that completes after
        // the resave and the sync.
        return pfcManager.loadUnnamedItems().map { measureModels: List<PfcMeasureModel> ->
            if (!Xbb.getInstance().appComponent.userRepository.hasUser()) {
                // The user is checked again at emission time; without a user, nothing is resaved
                // and no sync is started.
                return@map
            }
            for (model in measureModels.filter { it.measureId != -1 }) {
                // Protein, fat and carbs are truncated by toInt (12.9 becomes 12), while kcal and
                // water are passed unchanged; the default flag is true only when measureId matches
                // the stored default id.
                SavePfcMeasureCommand(
                    model.measureName,
                    model.protein.toInt(),
                    model.fat.toInt(),
                    model.carbs.toInt(),
                    model.kcal,
                    model.water,
                    model.measureId,
                    model.groupId,
                    model.activateDate,
                    model.createdDate,
                    defaultLocalId != -1 && model.measureId == defaultLocalId,
                    false
                ).saveSync(false)
            }
            // Runs once after the loop, even when the filtered list is empty.
            ApiSync.getInstance().sync()
        }.ignoreElement()
    }
}
