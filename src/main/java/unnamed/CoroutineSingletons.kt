package unnamed

/**
 * Kotlin code cannot name the standard library's CoroutineSingletons (internal there); this hands
 * on the one value the suspend state machines compare against.
 */
object CoroutineSingletons {
	@JvmField
	val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}
