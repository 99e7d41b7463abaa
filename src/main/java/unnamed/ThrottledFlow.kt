package unnamed

/**
 * Wraps [flow] so that every collector is passed through [action] first.
 */
class ThrottledFlow(
    val flow: p76,
    val action: t0,
) : l76 {

    override fun a(): List<*> = flow.a()

    override suspend fun collect(collector: i82): Nothing {
        // The flow itself is not changed. Only the collector is wrapped, so every value passes
        // through the action.
        flow.collect(ThrottledFlowCollector(collector, action))
    }
}
