/*
 * Queues a "SetPfcMeasureForDate" message that assigns a measure, given by server uid and local
 * id, to the listed meals on one calendar date. getData sends the uid, localId, year, month and
 * day, plus an array of the non-empty meal uids. getSaveKey is built from the date alone.
 */
package app.meals

import app.message.BaseMessage
import org.json.JSONArray
import org.json.JSONObject

class SetPfcMeasureForDateCommand
(
    measureUid: String,
    localId: Int,
    mealUidList: List<String>,
    year: Int,
    month: Int,
    day: Int
) : BaseMessage() {

    companion object {
        private const val SET_PFC_MEASURE = "SetPfcMeasureForDate"
        private const val MEAL_UID_KEY = "mealUid"
        private const val MEAL_LOCAL_ID = "localId"
        private const val YEAR_KEY = "year"
        private const val MONTH_KEY = "month"
        private const val DAY_KEY = "day"
        private const val DATA_BACKED_UID = "uid"
    }

    private val measureUid : String
    private val localId : Int
    private val mealUidList : List<String>
    private val year : Int
    private val month : Int
    private val day : Int

    init{
        this.measureUid = measureUid
        this.localId = localId
        this.mealUidList = mealUidList
        this.year = year
        this.month = month
        this.day = day
    }

    override fun getMethodName() = SET_PFC_MEASURE

    override fun canSaveMessage2(): Boolean {
        // Returns true only if at least one meal uid is non-empty and either the measure uid is
        // non-empty or localId is -1. For example, uid "" with localId 3 gives false, while uid ""
        // with localId -1 and meals ["", "m1"] gives true.
        if (measureUid.isNotEmpty() || localId == -1) {
            if (mealUidList.any { it.isNotEmpty() }) return true
            else return false
        } else {
            return false
        }
    }

    override fun getData(): JSONObject {
        val json = JSONObject()
        json.put(DATA_BACKED_UID,measureUid)
        json.put(MEAL_LOCAL_ID,localId)
        json.put(YEAR_KEY, year)
        json.put(MONTH_KEY, month)
        json.put(DAY_KEY, day)

        val mealUidArray = JSONArray()
        // Empty meal uids are dropped, so ["", "m1"] sends ["m1"] and an all-empty list sends an
        // empty array.
        mealUidList.filter { it.isNotEmpty() }.forEach { mealUidArray.put(it) }
        json.put(MEAL_UID_KEY,mealUidArray)

        return json
    }

    override fun getSaveKey(): String {
        // Year, month and day are joined as digits with no separator, so month 3 and day 9 append
        // the year followed by "39".
        return super.getSaveKey() + "_" + year + month + day
    }

    override fun getTimestamp() = maxRetries.toInt()
}
