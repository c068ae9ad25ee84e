/*
 * Queues a "SavePfcMeasure" message with a measure's name, p/f/c, kCal and water values, local and
 * group ids, date stamps and flags, and links the local row to the server uid when a reply
 * arrives. The full constructor fills every field and has defaults for the optional ones. The
 * three-string constructor hands stored parts to BaseMessage. getData writes all fields, and
 * onReceive parses dataObject and writes the returned uid into PfcMeasureTable for the returned
 * localId.
 */
package app.meals

import app.database.PfcMeasureTable
import app.message.BaseMessage
import org.json.JSONException
import org.json.JSONObject
import bridetec.ui.Xbb

class SavePfcMeasureCommand : BaseMessage {

    companion object {
        private const val SAVE_PFC_MEASURE_COMMAND_NAME = "SavePfcMeasure"
        private const val DATA_NAME_KEY = "name"
        private const val DATA_P_KEY = "p"
        private const val DATA_F_KEY = "f"
        private const val DATA_C_KEY = "c"
        private const val DATA_KCAL_KEY = "kCal"
        private const val DATA_WATER_KEY = "water"
        private const val LOCAL_ID_KEY = "localId"
        private const val GROUP_ID_KEY = "groupId"
        private const val ACTIVATE_DATESTAMP_KEY = "activateDateStamp"
        private const val CREATE_DATESTAMP_KEY = "createDateStamp"
        private const val USE_BY_DEFAULT_KEY = "useByDefault"
        private const val IS_EDIT_KEY = "isEdit"
        private const val DATA_BACKED_UID = "uid"
    }

    private var name = ""
    private var p = -1
    private var f = -1
    private var c = -1
    private var kCal = -1
    private var water = -1
    private var localId = -1
    private var groupId = ""
    private var activateDateStamp = -1
    private var createDateStamp = 0
    private var useByDefault = false
    private var isEdit = false
    private var uid2 = ""

    /**
     * createDateStamp defaults to the Unix time in whole seconds at the call, so 1,234,567 ms
     * becomes 1,234.
     */
    constructor(
        name: String, p: Int, f: Int, c: Int, kCal: Int,
        water: Int, localId: Int, groupId: String = "",
        activateDateStamp: Int = -1,
        createDateStamp: Int = (System.currentTimeMillis() / 1000).toInt(),
        useByDefault: Boolean = false, isEdit: Boolean = false,
        uid: String = ""
    ) {
        val timestamp = System.currentTimeMillis().toInt() / 1000
        this.name = name
        this.p = p
        this.f = f
        this.c = c
        this.kCal = kCal
        this.water = water
        this.localId = localId
        this.groupId = groupId
        this.activateDateStamp = activateDateStamp
        this.createDateStamp = createDateStamp
        this.useByDefault = useByDefault
        this.isEdit = isEdit
        this.uid2 = uid
    }

    /**
     * Every field except createDateStamp keeps its default here (-1, empty string or false), and
     * createDateStamp is set to the current time in seconds.
     */
    constructor(id: String, data: String, cuid: String) : super(id, data, cuid) {
        createDateStamp = (System.currentTimeMillis() / 1000).toInt()
    }

    override fun getMethodName(): String {
        return SAVE_PFC_MEASURE_COMMAND_NAME
    }

    /**
     * The result depends only on whether the user repository reports a user, not on any field of
     * this message.
     */
    override fun canSaveMessage2(): Boolean {
        return Xbb.getInstance().appComponent.userRepository.hasUser()
    }

    override fun getData(): JSONObject {
        val json = JSONObject()
        json.put(DATA_NAME_KEY, name)
        json.put(DATA_P_KEY, p)
        json.put(DATA_F_KEY, f)
        json.put(DATA_C_KEY, c)
        json.put(DATA_KCAL_KEY, kCal)
        json.put(DATA_WATER_KEY, water)
        json.put(LOCAL_ID_KEY, localId)
        json.put(GROUP_ID_KEY, groupId)
        json.put(ACTIVATE_DATESTAMP_KEY, activateDateStamp)
        json.put(CREATE_DATESTAMP_KEY, createDateStamp)
        json.put(USE_BY_DEFAULT_KEY, useByDefault)
        json.put(IS_EDIT_KEY, isEdit)
        // The default empty uid is left out of the payload, but every other key is always written.
        if (uid2.isNotEmpty()) {
            json.put(DATA_BACKED_UID, uid2)
        }
        return json
    }

    override fun getSaveKey(): String {
        // For example, localId 7 gives the base key plus "_7", so two saves for the same local
        // measure produce the same key.
        return super.getSaveKey() + "_" + localId
    }

    override fun getTimestamp(): Int {
        return maxRetries.toInt()
    }

    override fun onReceive() {
        // Base handling runs before the reply body is parsed.
        super.onReceive()
        try {
            // Store the server uid for the local measure
            val json = JSONObject(dataObject)
            // Both keys must be present, and if either one is missing the table is not touched.
            if (json.has(DATA_BACKED_UID) && json.has(LOCAL_ID_KEY)) {
                val pfcMeasureTable = PfcMeasureTable()
                val pfcUid = json.getString(DATA_BACKED_UID)
                val localId = json.getInt(LOCAL_ID_KEY)
                pfcMeasureTable.setPfcUid(pfcUid, localId)
            }
        } catch (e: JSONException) {
            // A malformed body is passed to onError and no uid is stored.
            Xbb.getInstance().onError(e)
            return
        }
    }
}
