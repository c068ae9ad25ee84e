/*
 * Holds one dish's name, products, weight, favorite flag and servings map, with uid defaulting to
 * empty.
 */
package app.dish2

data class DishModel @JvmOverloads constructor(
    val localId: Int,
    val dishName: String,
    val dishProducts: List<*>,
    val dishWeight: Double,
    val isFavorite: Boolean,
    var servingsMap: Map<*, *>,
    private val uid: String = ""
)
