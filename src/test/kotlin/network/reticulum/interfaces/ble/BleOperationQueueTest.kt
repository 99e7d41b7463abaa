/*
 * Checks BleOperationQueue: concurrent enqueues run one at a time in arrival order and each
 * returns its own result. An operation that never ends fails with a timeout after 300 ms, and the
 * queue then runs the next one.
 */
package network.reticulum.interfaces.ble

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric like the other tests: coroutines then load android classes from its sandbox
@RunWith(RobolectricTestRunner::class)
class BleOperationQueueTest {
    private val queue = BleOperationQueue(defaultTimeoutMs = 300)

    @Test
    fun operationsRunOneAtATimeInOrder() = runBlocking {
        val running = AtomicInteger()
        val order = mutableListOf<Int>()
        val results = (1..5).map { i ->
            async {
                queue.enqueue {
                    // The counter must read 1 on entry; it would read 2 if two operations
                    // overlapped.
                    assertEquals("another GATT operation is running", 1, running.incrementAndGet())
                    delay(20)
                    synchronized(order) { order += i }
                    running.decrementAndGet()
                    i * 10
                }
            }.also { delay(5) }
        }.awaitAll()
        assertEquals(listOf(10, 20, 30, 40, 50), results)
        assertEquals(listOf(1, 2, 3, 4, 5), order)
    }

    @Test
    fun aStuckOperationTimesOutAndTheNextOneRuns() = runBlocking {
        // awaitCancellation never returns by itself, so only the queue's 300 ms timeout can end
        // it; runCatching keeps the exception.
        val stuck = runCatching { queue.enqueue { awaitCancellation() } }.exceptionOrNull()
        assertTrue(stuck is BleOperationTimeoutException)
        assertEquals("next", queue.enqueue { "next" })
    }
}
