/*
 * Holds a coin's name and its cost, both kept as text.
 */
package app.coin

data class CoinModel(val name: String, val cost: String)
