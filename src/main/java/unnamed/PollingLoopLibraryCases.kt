package unnamed

import kotlinx.coroutines.delay

/**
 * PollingLoop's mode 0, a copy of a library's timed wait (a clock's wait, shortened by the
 * timing's next delay and adjusted by what was actually waited): its types are the library's
 * internals, it can't compile against the real library and no app caller builds it, so it is
 * kept here verbatim, out of the build.
 */
internal object PollingLoopLibraryCases {
    suspend fun run(target: Any, value: Any): Any =
        when (0) {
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
            else -> Unit
        }
}
