package unnamed

/**
 * kotlin.Result boxing for the hand-written state machines: box(value) is the boxed Result holding
 * value, raw(result) the value a compiled state machine sees (the value, or the failure marker that
 * throwOnFailure rethrows).
 */
object ResultBox {
	@JvmStatic
	fun box(value: Any?): Any = Result.success(value)

	@JvmStatic
	fun raw(result: Result<Any?>): Any? = result.exceptionOrNull()?.let { Results.failure(it) } ?: result.getOrNull()
}

/** Rethrows the failure of a resumed Result (the standard library's own is internal). */
fun Result<Any?>.throwOnFailure() {
	getOrThrow()
}
