package app.core

import android.content.ContentValues
import app.database2.ProductDatabaseHelper

/**
 * Сохраняет серверный идентификатор блюда в локальной базе данных.
 */
class DishBackIdStore(
    private val productsDataBaseHelper: ProductDatabaseHelper
) {
    /**
     * Записывает серверный идентификатор блюда в строку таблицы `myDishesTable`.
     *
     * @param uid строковый идентификатор блюда на сервере
     * @param dishId локальный идентификатор блюда в базе
     */
    fun updateDishBackId(uid: String, dishId: Int) {
        val cv = ContentValues()
        cv.put("backId", uid)
        // Only rows whose dishId equals this number get the new backId. If none match, nothing
        // changes.
        productsDataBaseHelper.updateTable(
            "myDishesTable",
            cv,
            "dishId=$dishId"
        )
    }
}
