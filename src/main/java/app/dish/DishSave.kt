/*
 * Builds a queued message that uploads one local dish with its products and servings, then links
 * the local dish to the server's uid when a reply arrives. getData serializes the dish with a
 * creation time in seconds, and the save key comes from the local id alone. On receipt, the
 * reply's uid and localId update the store that maps server ids to local ones.
 */
package app.dish

import app.food.FoodEntry
import app.message.BaseMessage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import bridetec.ui.Xbb

class DishSave : BaseMessage {

    private lateinit var dishName: String
    private lateinit var dishProducts: List<FoodEntry>
    private var dishWeight: Double = 0.0
    private var isFavorite: Boolean = false
    private var localId: Int = 0
    private lateinit var dishUid: String
    private lateinit var servingsMap: Map<String, Int>

    constructor(localId: Int,
                dishName: String,
                dishProducts: List<FoodEntry>,
                dishWeight: Double,
                isFavorite: Boolean,
                servingsMap: Map<String, Int>,
                dishUid: String = "") : super() {
        this.localId = localId
        this.dishName = dishName
        this.dishProducts = dishProducts
        this.dishWeight = dishWeight
        this.isFavorite = isFavorite
        this.servingsMap = servingsMap
        this.dishUid = dishUid
    }

    constructor(id: String, data: String, cuid: String) : super(id, data, cuid) {
        // A local id of -1 marks an instance rebuilt from stored data, and canSaveMessage2 refuses
        // to save any instance with that id.
        this.localId = -1
    }

    override fun getMethodName(): String = "DishSave"

    /**
     * Saving also needs a positive weight and at least one product, so a dish with weight 0.0 is
     * never saved.
     */
    override fun canSaveMessage2(): Boolean {
        return if (!Xbb.getInstance().appComponent.userRepository.hasUser()) {
            false
        } else localId != -1
                && dishWeight > 0
                && !dishProducts.isEmpty()
    }

    override fun getData(): JSONObject {
        val res = JSONObject()
        res.put("dishName", dishName)
        res.put("dishWeight", dishWeight)
        res.put("isFavorite", isFavorite)
        res.put("localId", localId)
        // With the default empty uid, no uid field is sent.
        if (dishUid.isNotEmpty()) {
            res.put("uid", dishUid)
        }

        JSONArray()
                .apply productsArray@{
                    dishProducts.forEach productForEach@{ entry ->
                        entry.setServingsMap(servingsMap)
                        JSONObject()
                                .apply {
                                    put("name", entry.productName)
                                    put("protein", entry.productProtein)
                                    put("fat", entry.productFat)
                                    put("carbs", entry.productCarbs)
                                    put("kCal", entry.productKCal)
                                    // The weight sent is value times coefficient, for example
                                    // 200.0 × 0.5 gives 100.0.
                                    put("weight", entry.productWeightValue * entry.productWeightCoeff)
                                    put("extra", entry.getJson())
                                }
                                .also {
                                    this@productsArray.put(it)
                                }
                    }
                }
                .also { res.put("products", it) }

        // Creation time is in Unix seconds, narrowed to Int.
        res.put("create", (System.currentTimeMillis() / 1000).toInt())

        return res
    }

    /**
     * Two messages for the same local dish share this key, and keyFor lets other code build it
     * without an instance.
     */
    override fun getSaveKey(): String = keyFor(localId)

    override fun getTimestamp(): Int = maxRetries

    override fun onReceive() {
        super.onReceive()
        try {
            // The mapping is updated only when the reply holds both uid and localId. Malformed
            // JSON goes to the app's error handler.
            JSONObject(dataObject)
                    .also { jsonObject ->
                        if (jsonObject.has("uid")
                                && jsonObject.has("localId")) {
                            Xbb.getInstance()
                                    .appComponent
                                    .dishBackIdStore()
                                    .updateDishBackId(jsonObject.getString("uid"), jsonObject.getInt("localId"))
                        }
                    }
        } catch (e: JSONException) {
            Xbb.getInstance().onError(e)
        }

    }

    companion object {
        fun keyFor(localId: Int) = "DishSave_$localId"
    }

}
