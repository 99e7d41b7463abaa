package network.reticulum.interfaces.ble

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Serializes BLE operations so that they are executed one at a time,
 * in FIFO order.
 *
 * ## Usage
 *
 * ```kotlin
 * val queue = BleOperationQueue(scope)
 *
 * // Queue an operation
 * queue.enqueue { writeCharacteristic(data) }
 *
 * // Queue with timeout
 * queue.enqueue(timeoutMs = 1000) { readCharacteristic() }
 * ```
 */
class BleOperationQueue(
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    private val defaultTimeoutMs: Long = 5000
) {
    /**
     * Unbounded, so send never suspends; callers wait only on await.
     */
    private val channel = Channel<Operation<*>>(Channel.UNLIMITED) { operation ->
        operation.deferred.cancel()
    }

    init {
        // A single consumer coroutine is what enforces one-at-a-time execution. Failures are
        // caught per operation, so the loop keeps running after one fails.
        scope.launch {
            for (operation in channel) {
                executeOperation(operation)
            }
        }
    }

    data class Operation<T>(
        val block: suspend () -> T,
        val deferred: CompletableDeferred<T>,
        val timeoutMs: Long
    )

    private suspend fun <T> executeOperation(operation: Operation<T>) {
        try {
            // The timeout covers only the block's run time, not time spent waiting in the queue.
            val result = withTimeout(operation.timeoutMs) {
                operation.block()
            }
            operation.deferred.complete(result)
        } catch (e: TimeoutCancellationException) {
            operation.deferred.completeExceptionally(
                BleOperationTimeoutException("Operation timed out after ${operation.timeoutMs}ms", e)
            )
        } catch (e: CancellationException) {
            operation.deferred.cancel(e)
        } catch (e: Exception) {
            operation.deferred.completeExceptionally(e)
        }
    }

    /**
     * Enqueue a BLE operation for serialized execution.
     *
     * The operation will be queued and executed in FIFO order,
     * ensuring only one operation runs at a time.
     *
     * @param timeoutMs Maximum time to wait for operation completion
     * @param block Suspend function performing the BLE operation
     * @return Result of the operation
     * @throws BleOperationTimeoutException if operation times out
     */
    suspend fun <T> enqueue(
        timeoutMs: Long = defaultTimeoutMs,
        block: suspend () -> T
    ): T {
        val deferred = CompletableDeferred<T>()
        channel.send(Operation(block, deferred, timeoutMs))
        return deferred.await()
    }

    /**
     * Close the queue and cancel its scope.
     */
    fun shutdown() {
        channel.close()
        scope.cancel()
        while (true) {
            val operation = channel.tryReceive().getOrNull() ?: break
            operation.deferred.cancel()
        }
    }
}
