/*
 * Wraps a possibly null value: get throws NoSuchElementException when it is empty, orNull returns
 * it as it is, and empty always returns one shared instance.
 */
package app.optional

class Optional private constructor(private val value: Any?) {

    fun get(): Any {
        return value ?: throw NoSuchElementException("No value present")
    }

    fun isPresent(): Boolean {
        return value != null
    }

    fun orNull(): Any? {
        return value
    }

    companion object {

        private val EMPTY = Optional(null)

        fun empty(): Optional {
            return EMPTY
        }

        fun of(value: Any): Optional {
            return Optional(value)
        }
    }

}
