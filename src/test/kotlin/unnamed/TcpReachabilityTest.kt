package unnamed

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.net.InetAddress
import java.net.ServerSocket
import network.columba.app.ColumbaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The RNode wizard's test of a WiFi RNode's address: an open port passes, a closed one is an error. */
@RunWith(RobolectricTestRunner::class)
class TcpReachabilityTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val wizard = ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))[
        RNodeWizardViewModel::class.java]

    private fun validate(port: Int): RNodeWizardState {
        wizard.validateTcpConnection("127.0.0.1", port)
        val end = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (wizard.state.value.isValidatingTcp && System.currentTimeMillis() < end)
        return wizard.state.value
    }

    @Test fun anOpenPortPassesAndAClosedOneIsReported() {
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val closed = validate(closedPort)
        assertEquals(false, closed.tcpValidationSuccess)
        assertEquals("Could not connect to 127.0.0.1:$closedPort", closed.tcpValidationError)

        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { open ->
            val reached = validate(open.localPort)
            assertTrue(reached.tcpValidationSuccess!!)
            assertNull(reached.tcpValidationError)
        }
    }
}
