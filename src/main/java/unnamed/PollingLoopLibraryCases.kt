package unnamed

/**
 * PollingLoop mode 0 moved out of PollingLoop, left out of the build: a copy of Compose
 * foundation's fling step over its internal scrolling types; no app caller constructs it.
 */
internal object PollingLoopLibraryCases {
    suspend fun run(mode: Int, target: Any, value: Any): Any =
        when (mode) {
            // Waits out the part of start not covered by nextDelay, then returns start reduced by
            // the time actually waited, net of the adjustment.
            0 -> {
                val clock = target as Clock
                val start = (value as Duration).value
                val timing = clock.timing
                val remaining = Duration.minus(start, timing.nextDelay(start).value)
                val clockTime = clock.wait(remaining)
                val waited = clockTime.value
                // The first argument is how far the wait fell short of the requested remaining
                // time.
                val adjustment = timing.adjust(
                    Duration.minus(remaining, waited),
                    waited,
                )
                Duration(
                    Duration.minus(start, Duration.minus(waited, adjustment.value)),
                )
            }
            else -> throw IllegalArgumentException("PollingLoop $mode")
        }
}
