/*
 * Every 200 ms while the Telephone's status is 4 and it is not closing, calls onWindowOpen or
 * onWindowClosed depending on the phase of a 7-second cycle. All mode values take the same branch,
 * which returns Unit.
 */
package unnamed

import kotlinx.coroutines.delay

class PollingLoop(
    private val mode: Int,
    private val target: Any,
) {

    suspend fun run(value: Any): Any =
        when (mode) {
            else -> {
                val session = target as Telephone
                val startTime = System.currentTimeMillis()
                val period = 7000L
                while (session.status == 4 && !session.closing) {
                    // Open for about two seconds at the start of every cycle, closed for the rest
                    val elapsed = (System.currentTimeMillis() - startTime) % period
                    // For example, elapsed 1000 opens the window and elapsed 3000 closes it.
                    // Because of the 200 ms poll, a switch can lag by up to that long.
                    if (elapsed > 50L && elapsed < 2050L) {
                        session.onWindowOpen()
                    } else {
                        session.onWindowClosed()
                    }
                    delay(200L)
                }
                Unit
            }
        }
}
