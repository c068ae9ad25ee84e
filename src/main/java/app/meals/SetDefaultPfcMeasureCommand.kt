/*
 * Queues a "SetDefaultPfcMeasure" message that carries only a measure's server uid. getData sends
 * the uid, and getSaveKey appends it to the base key.
 */
package app.meals

import app.message.BaseMessage
import org.json.JSONObject

class SetDefaultPfcMeasureCommand
(
    measureUid: String
) : BaseMessage() {

    companion object {
        private const val SET_DEFAULT_PFC_MEASURE = "SetDefaultPfcMeasure"
        private const val DATA_BACKED_UID = "uid"
    }

    private var measureUid = ""

    init {
        this.measureUid = measureUid
    }

    override fun getMethodName() = SET_DEFAULT_PFC_MEASURE

    // An empty uid returns false, and getData would otherwise send "uid" as an empty string.
    override fun canSaveMessage2() = measureUid.isNotEmpty()

    override fun getData(): JSONObject {
        val json = JSONObject()
        json.put(DATA_BACKED_UID,measureUid)
        return json
    }

    override fun getSaveKey() = super.getSaveKey() + "_" + measureUid

    override fun getTimestamp() = maxRetries.toInt()
}
