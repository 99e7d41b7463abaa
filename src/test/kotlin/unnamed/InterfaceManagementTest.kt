package unnamed

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.time.Duration
import kotlinx.coroutines.runBlocking
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.reticulum.interfaces.tcp.TCPServerInterface
import network.reticulum.transport.Transport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The interface screens' view models as the app's graph builds them, over the bound backend
 * service: a TCP client interface added there reaches the running stack, comes online with a
 * second stack listening on loopback, shows its traffic in the statistics, and goes when disabled.
 */
@RunWith(RobolectricTestRunner::class)
class InterfaceManagementTest {
    private val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    private val otherStack = TCPServerInterface("Other stack", "127.0.0.1", 0).apply { start() }
    private val viewModels by lazy {
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        ViewModelProvider(ViewModelStore(), app.component.viewModelFactory(ViewModelProvider.NewInstanceFactory()))
    }

    @After fun stop() {
        InterfaceRegistry.shutdownInterfaces()
        otherStack.detach()
    }

    private inline fun <reified T : ViewModel> viewModel(): T = viewModels[T::class.java]

    /** Turns the main looper, its clock included (the view models wait there), until [condition] holds. */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test fun anAddedTcpClientComesOnlineShowsItsTrafficAndGoesWhenDisabled() {
        val interfaces = viewModel<RepositoryHolder>()
        interfaces.formState.value = ContactListState(
            name = "To other stack", type = "TCPClient", targetHost = "127.0.0.1", targetPort = otherStack.listeningPort.toString(),
        )
        interfaces.saveInterface()
        awaitUntil { interfaces.uiState.value.interfaceOnline["To other stack"] == true }
        assertEquals("Interface added successfully", interfaces.uiState.value.successMessage)

        val record = interfaces.uiState.value.interfaces.single()
        otherStack.processOutgoing(ByteArray(40) { 1 })
        val stats = viewModel<ScreenState>()
        awaitUntil {
            stats.loadInterface(record.id)
            stats.state.value.rxBytes >= 40
        }
        assertTrue(stats.state.value.isOnline)
        assertTrue(stats.state.value.debugInfo.containsKey("interface_count"))

        runBlocking { interfaces.toggleInterface(record.id, false, true) }
        awaitUntil { Transport.interfaces.none { it.name == "To other stack" } }
    }
}
