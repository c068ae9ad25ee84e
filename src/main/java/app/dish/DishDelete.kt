/*
 * Builds a queued message asking to delete one dish, identified by its uid, which is sent as the
 * only data field.
 */
package app.dish

import app.message.BaseMessage
import org.json.JSONObject
import bridetec.ui.Xbb

class DishDelete : BaseMessage {

    private lateinit var dishUid: String

    constructor(dishUid: String) : super() {
        this.dishUid = dishUid
    }

    constructor(id: String, data: String, cuid: String) : super(id, data, cuid)

    override fun getMethodName(): String = "DishDelete"

    override fun canSaveMessage2(): Boolean {
        return Xbb.getInstance().appComponent.userRepository.hasUser() && dishUid.isNotEmpty()
    }

    override fun getData(): JSONObject {
        val res = JSONObject()
        res.put("uid", dishUid)
        return res
    }

    /**
     * Appending the uid gives each dish's delete its own save key, distinct from deletes of other
     * dishes.
     */
    override fun getSaveKey(): String{
        return super.getSaveKey() + "_" + dishUid
    }

    override fun getTimestamp(): Int = maxRetries

    companion object

}
