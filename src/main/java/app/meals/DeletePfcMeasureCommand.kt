/*
 * Queues a "DeletePfcMeasure" message for one measure. getData always sends localId and adds uid
 * only when it is non-empty. The save key uses localId alone.
 */
package app.meals

import app.message.BaseMessage
import org.json.JSONObject

class DeletePfcMeasureCommand
(
    localId: Int,
    measureUid: String
) : BaseMessage() {

    companion object
    {
        private const val DELETE_PFC_MEASURE = "DeletePfcMeasure"
        private const val LOCAL_ID_KEY = "localId"
        private const val DATA_BACKED_UID = "uid"
    }

    private val localId : Int
    private val measureUid : String

    init{
        this.localId = localId
        this.measureUid = measureUid
    }

    override fun getMethodName() = DELETE_PFC_MEASURE

    override fun getData(): JSONObject {
        val json = JSONObject()
        json.put(LOCAL_ID_KEY, localId)
        if(measureUid.isNotEmpty()) json.put(DATA_BACKED_UID, measureUid)
        return json
    }

    // The uid is not part of the key, so localId 4 gives the base key plus "_4" whatever uid was
    // passed.
    override fun getSaveKey() = super.getSaveKey() + "_" + localId

    override fun getTimestamp() = maxRetries.toInt()

}
