/*
 * Exercises the BLE GATT server and its pending-operation timeouts under Robolectric's shadow
 * Bluetooth. The first test opens the server on a single-threaded IO dispatcher. It fires a write
 * request at the RX characteristic through the shadow server, then waits on a queue that
 * onDataReceived fills. The second test registers a suspended operation in an OperationRegistry
 * and runs the timeout task against it.
 */
package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GattOperationHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A remote device from the shadow adapter, whose address serves as the central's key in the
     * server's maps.
     */
    private val central = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
        .adapter.getRemoteDevice("AA:BB:CC:DD:EE:01")

    @Test
    fun aCentralsWriteToRxIsAnsweredAndDelivered() {
        // limitedParallelism(1) runs the server's coroutines one at a time, off the test thread.
        val server = GattOperationHandler(context, CoroutineScope(Dispatchers.IO.limitedParallelism(1)))
        val delivered = LinkedBlockingQueue<Pair<String, ByteArray>>()
        server.onDataReceived = { address, data -> delivered.add(address to data) }
        assertTrue(server.open())
        val rx = server.gattServer!!.getService(BleUuids.SERVICE).getCharacteristic(BleUuids.RX_CHARACTERISTIC_UUID)

        // No connection callback came first: the write registers the central itself
        shadowOf(server.gattServer).notifyOnCharacteristicWriteRequest(central, 7, rx, false, true, 0, byteArrayOf(4, 5, 6))
        // poll waits up to 5 s for the callback from the server's scope. A null result fails on
        // the !!.
        val (address, data) = delivered.poll(5, TimeUnit.SECONDS)!!
        assertEquals(central.address, address)
        assertArrayEquals(byteArrayOf(4, 5, 6), data)
        // The write asked for a response, and the handler answered with the same bytes it
        // received.
        assertArrayEquals(byteArrayOf(4, 5, 6), shadowOf(server.gattServer).responses.single())
        assertNotNull(server.connectedCentrals[central.address])
        assertEquals(23, server.trackedConnections[central.address])
    }

    @Test
    fun aNotificationWhoseCallbackNeverComesTimesOut() = runBlocking {
        val operations = OperationRegistry()
        // runBlocking runs on one thread, so the async body only runs, and registers its
        // continuation under A, at the yield below. The timeout task has to come after that point,
        // or it would find no pending entry.
        val notification = async {
            runCatching { suspendCancellableCoroutine<Boolean> { operations.pending["A"] = OperationRegistry.PendingOperation(it) } }
        }
        yield()
        // The task resumes the continuation with a TimeoutException and removes the entry.
        // runCatching turns that exception into a failed Result.
        OperationTimeoutTask(operations, "A", "notify A")()
        assertTrue(notification.await().exceptionOrNull() is TimeoutException)
        assertTrue(operations.pending.isEmpty())
    }
}
