package network.columba.app

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] off the main thread while the test thread turns the main looper, as the app's main
 * thread would: the work under test hands steps to it. Each turn moves the looper's clock by
 * [clockStep]; the block's result is taken once it is done or [timeoutMillis] have passed.
 */
fun <T> whileMainLooperTurns(timeoutMillis: Long = 10_000, clockStep: Duration = Duration.ZERO, block: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.Default).async { block() }
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!result.isCompleted && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(clockStep)
        Thread.sleep(5)
    }
    return runBlocking { withTimeout(1) { result.await() } }
}

/** Turns the main looper until [condition] holds; fails with [what] after [timeoutMillis]. */
fun waitFor(what: String, timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        assertTrue(what, System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
