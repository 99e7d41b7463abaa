package unnamed

/**
 * Hands on to kotlin's throwing helpers: error(), the IllegalArgumentException of require(), and the
 * outlined throw of a suspend lambda resumed before invoke.
 */
object CoroutineErrors {
    @JvmStatic
    fun fail(message: Any): Nothing = throw IllegalStateException(message.toString())

    @JvmStatic
    fun report(message: Any): Nothing = throw IllegalArgumentException(message.toString())

    @JvmStatic
    fun reportIllegalResume(message: String): Nothing = throw IllegalStateException(message)
}
