package unnamed

/** kotlin.Result boxing for Java state machines: box(value) is the boxed Result holding value. */
object ResultBox {
	@JvmStatic
	fun box(value: Any?): Any = Result.success(value)
}
