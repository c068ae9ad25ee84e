/*
 * Requests the user's dishes from the server and stores each returned dish, with its products, in
 * the local product database. observeDishes sends the message in the background and takes only the
 * first response string. It runs the parser on that string as a side effect, then delivers the
 * same string on the Android main thread.
 */
package app.dish

import app.food.FoodEntry
import app.message.BaseMessage
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import bridetec.ui.Xbb

class DishGet : BaseMessage {

    constructor() : super()

    constructor(id: String, data: String, cuid: String) : super(id, data, cuid)

    override fun getMethodName(): String = "DishGet"

    /**
     * Because doOnSuccess comes before observeOn, the database writes finish before main-thread
     * subscribers get the response. An empty stream becomes an error through firstOrError.
     */
    fun observeDishes() = sendInBackground()
            .firstOrError()
            .doOnSuccess(DishListParser)
            .toFlowable()
            .observeOn(AndroidSchedulers.mainThread())

    // Parses the received dishes and stores each of them in the local database.
    private object DishListParser : (String) -> Unit {

        override fun invoke(dataString: String) {
            // Any failure stops the loop and goes to the app's error handler, so dishes saved
            // earlier stay saved and later ones are skipped. Failures include a missing key, which
            // Gson returns as null, and a field of the wrong JSON type.
            try {
                JsonParser.parseString(dataString)
                        .asJsonObject
                        .getAsJsonArray("dishes")
                        .map { it.asJsonObject }
                        .map { dish ->
                            val db = Xbb.getInstance().appComponent.productDatabaseHelper

                            // The arguments are, in order: name, products, dish weight, favorite
                            // flag, a map from serving name to weight, and the server _id. The
                            // serving map comes only from the first product's productExtra.serving
                            // list. It is empty when the dish has no products, and a repeated
                            // serving name keeps its last weight.
                            db.saveDishWithBackId(
                                    dish["name"].asString,
                                    dish["products"].asJsonArray
                                            .map { it.asJsonObject }
                                            .map { product ->
                                                FoodEntry().also {
                                                    it.productName = product["name"].asString
                                                    it.productProtein = product["protein"].asDouble
                                                    it.productFat = product["fat"].asDouble
                                                    it.productCarbs = product["carbs"].asDouble
                                                    it.productKCal = product["kCal"].asDouble
                                                    // A coefficient of 1 keeps the stored weight equal
                                                    // to the one received, matching DishSave, which
                                                    // sends value times coefficient as the weight.
                                                    it.productWeightCoeff = 1f
                                                    it.productWeightValue = product["weight"].asDouble
                                                    it.setExtraJson(product["productExtra"].asJsonObject.toString())
                                                }
                                            },
                                    dish["weight"].asDouble,
                                    dish["isFavorite"].asBoolean,
                                    dish["products"].asJsonArray
                                            .map { it.asJsonObject }
                                            .firstOrNull()
                                            ?.let { product ->
                                                mutableMapOf<String, Float>().also { extraMap ->
                                                    product["productExtra"].asJsonObject["serving"]
                                                            .asJsonArray
                                                            .map { it.asJsonObject }
                                                            .forEach { localServing ->
                                                                extraMap[localServing["name"].asString] = localServing["weight"].asFloat
                                                            }
                                                }
                                            }
                                            .orEmpty(),
                                    dish["_id"].asString
                            )
                        }

            } catch (e: Throwable) {
                Xbb.getInstance().onError(e)
            }
        }
    }

    companion object
}
