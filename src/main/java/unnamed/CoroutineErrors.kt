package unnamed

/** Hands on to kotlin's throwing helpers: error() and the IllegalArgumentException of require(). */
object CoroutineErrors {
    @JvmStatic
    fun fail(message: Any): Nothing = throw IllegalStateException(message.toString())

    @JvmStatic
    fun report(message: Any): Nothing = throw IllegalArgumentException(message.toString())
}
