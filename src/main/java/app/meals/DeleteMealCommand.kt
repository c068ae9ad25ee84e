/*
 * Builds a queued "DeleteMeal" message: the second constructor stores the local id and optional
 * server uid, getData sends them, and getSaveKey joins both. The three-string constructor passes
 * stored parts to BaseMessage and leaves localId at -1.
 */
package app.meals

import app.message.BaseMessage
import org.json.JSONObject

class DeleteMealCommand : BaseMessage {

    companion object {
        private const val DELETE_MEAL_COMMAND_NAME = "DeleteMeal"
        private const val DATA_BACKED_UID = "uid"
        private const val LOCAL_ID_KEY = "localId"
    }

    private var localId = -1
    private var mealUid = ""

    constructor(id: String, data: String, cuid: String) : super(id, data, cuid)

    constructor(localId: Int, backedUid: String) {
        this.localId = localId
        mealUid = backedUid
    }

    override fun getMethodName() = DELETE_MEAL_COMMAND_NAME

    /**
     * Returns false only while localId is still -1, as after the three-string constructor.
     */
    override fun canSaveMessage2() = localId != -1

    override fun getData(): JSONObject {
        val json = JSONObject()
        json.put(LOCAL_ID_KEY, localId)
        if (mealUid.isNotEmpty()) {
            json.put(DATA_BACKED_UID, mealUid)
        }
        return json
    }

    override fun getSaveKey(): String {
        // For example, localId 5 with uid "abc" appends "_5abc", and localId 5 with no uid appends
        // "_5".
        return super.getSaveKey() + "_" + localId + mealUid
    }

    override fun getTimestamp() = maxRetries.toInt()
}
