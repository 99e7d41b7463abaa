/*
 * Runs StorageProvider backends inside one Robolectric process, each in its own files folder, and
 * exercises them both directly and through a binder. A test first builds a backend with backend()
 * and calls coreApi().start(), then uses the lxmf, telephony or interface APIs. scope backs the
 * remote client and the server-side telephony wrapper. The @After method stops Reticulum after
 * each test. The binder test binds a stub IRnsBackend whose only real part is telephony, served
 * from the local backend.
 */
package network.columba.app.rns.host

import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.rns.ipc.IRnsBackend
import network.columba.app.rns.ipc.IRnsCore
import network.columba.app.rns.ipc.IRnsLxmf
import network.columba.app.rns.ipc.IRnsNomadnet
import network.columba.app.rns.ipc.IRnsTelemetry
import network.columba.app.rns.ipc.IRnsTransportAdmin
import network.columba.app.rns.ipc.callback.IRnsCapabilitiesCallback
import network.columba.app.rns.ipc.callback.IRnsCoreCallback
import network.columba.app.rns.ipc.callback.IRnsLxmfCallback
import network.columba.app.rns.ipc.callback.IRnsNomadnetCallback
import network.columba.app.rns.ipc.callback.IRnsTelemetryCallback
import network.columba.app.rns.ipc.callback.IRnsTelephonyCallback
import network.columba.app.rns.ipc.callback.IRnsTransportAdminCallback
import network.columba.app.rns.ipc.server.ServerRnsTelephony
import network.reticulum.Reticulum
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CapabilitiesInfo
import unnamed.ContextStore
import unnamed.DeliveryMethod
import unnamed.IndexStore
import unnamed.InterfaceConfig2
import unnamed.LocationTag
import unnamed.MessageStore
import unnamed.ReceiptResult
import unnamed.RemoteRnsBackend
import unnamed.SettingsStore2
import unnamed.StorageProvider
import unnamed.toHex

/**
 * The service process's backend (StorageProvider over the protocol): its start brings the stack up,
 * a message between two such backends is delivered and received, a call made through the binder is
 * answered by it, failures through the error callback, and interfaces pushed to it attach.
 */
@RunWith(RobolectricTestRunner::class)
class LocalBackendTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SupervisorJob stops one failed child from cancelling the others. Dispatchers.Default runs
     * this work on pool threads, not on the main looper that the tests drive by hand.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Stops the stack after each test, so the stack started by one test does not carry into the
     * next test's start.
     */
    @After fun stop() {
        Reticulum.stop()
    }

    /** A backend whose files live in their own folder, as a second device's would. */
    private fun backend(folder: String): StorageProvider {
        // This wrapper points filesDir at a subfolder, which mkdirs creates on first use; if it
        // already exists, nothing changes. getApplicationContext returns the wrapper itself, so
        // code that asks for the application context still sees the subfolder.
        val context = object : ContextWrapper(app) {
            override fun getFilesDir() = File(app.filesDir, folder).apply { mkdirs() }
            override fun getApplicationContext(): Context = this
        }
        // One ContextStore instance is passed to both the settings store and the index store.
        val contexts = ContextStore(context)
        return StorageProvider(context, MessageStore(), IndexStore(SettingsStore2(context, contexts), contexts))
    }

    @Test fun startRunsTheStackAndMessagesAreDelivered() = runBlocking {
        val alice = backend("alice")
        val bob = backend("bob")
        assertTrue(alice.coreApi().start().isSuccess)
        assertTrue(bob.coreApi().start().isSuccess)
        assertTrue(alice.coreApi().requestFlag())

        // Bob announces so that his destination is known to alice's stack; the binder test below
        // shows that an unannounced peer makes a call fail.
        assertTrue(bob.coreApi().announce("Bob").isSuccess)
        val bobHash = bob.lxmfApi().getLxmfIdentity().getOrThrow().destinationHash
        // UNDISPATCHED runs each collector at once, up to its first suspension, so both first()
        // calls are subscribed before sendMessage and cannot miss an early event. Each waits at
        // most 15 seconds.
        val delivered = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(15_000) { alice.lxmfApi().deliveryStatus.first() } }
        val received = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(15_000) { bob.lxmfApi().incomingMessages.first() } }
        // The result is cast to ReceiptResult, which throws ClassCastException if the send returns
        // any other result type.
        val receipt = alice.lxmfApi().sendMessage(
            bobHash, "hello", alice.coreApi().identity().getOrThrow(), DeliveryMethod.DIRECT, false,
            null, null, null, "", "", LocationTag(null, null, null), null,
        ).getOrThrow() as ReceiptResult

        val event = delivered.await()
        // The delivery event names the message by the hex form of the receipt's packetHash.
        assertEquals(receipt.packetHash.toHex(), event.messageHash)
        assertEquals("delivered", event.status)
        // Bob's stack hands the message to its delivery callback, which passes it on to the UI side.
        assertEquals("hello", received.await().content)
    }

    @Test fun callsThroughTheBinderReachTheBackend() = runBlocking {
        val local = backend("phone")
        assertTrue(local.coreApi().start().isSuccess)
        // Robolectric answers any bind to the service class with the Backend stub below.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), Backend(local))
        val telephony = RemoteRnsBackend(app, scope).telephonyApi()
        // Runs the main looper so the bind's connection callback reaches RemoteRnsBackend before
        // the calls below.
        shadowOf(Looper.getMainLooper()).idle()

        // The mute crosses the binder into ServerRnsTelephony and reaches local's telephony API,
        // whose isMuted flow is read next to confirm the change.
        withTimeout(5_000) { telephony.setCallMuted(true) }
        assertTrue(withTimeout(5_000) { local.telephonyApi().isMuted.first() })
        // Nobody has announced this peer: the call fails, and the failure comes back through onError.
        val failed = runCatching { withTimeout(15_000) { telephony.initiateCall("00".repeat(16), 0, false) } }
        // If no exception is thrown, the message is null, orEmpty gives "", and the assertion
        // fails.
        assertTrue(failed.exceptionOrNull()?.message.orEmpty().contains("not started"))
    }

    @Test fun interfacesPushedToTheRunningStackAreAttached() = runBlocking {
        val local = backend("ifaces")
        assertTrue(local.coreApi().start().isSuccess)
        val admin = local.interfaceRepository()
        // The enabled server listens on a port that freePort found free a moment earlier.
        val server = InterfaceConfig2("Local server", "TCPServer", true, """{"listen_ip":"127.0.0.1","listen_port":${freePort()}}""")
        val off = InterfaceConfig2("Off", "TCPClient", false, "{}")

        // Two configs are pushed but count is 1: the second has its enabled flag set to false.
        assertEquals(1, admin.reloadInterfaces(listOf(server, off)).getInt("count"))
        // Polls every 20 milliseconds until the server reports itself online, for up to 5 seconds.
        withTimeout(5_000) { while (!admin.getInterfaceStats("Local server").getBoolean("online")) delay(20) }
        assertTrue(admin.getFailedInterfaces().getStringArrayList("interfaces")!!.isEmpty())
        assertTrue(admin.interfaceStatus.first()!!.contains("Local server"))
    }

    /**
     * Binding port 0 lets the system pick a free port, and the socket closes at once. Another
     * process could take that port before the stack listens on it.
     */
    private fun freePort() = java.net.ServerSocket(0).use { it.localPort }

    /**
     * Only telephony is wired to the local backend. Every other getter answers with a Default
     * implementation or CapabilitiesInfo.Empty, and observer registration is ignored.
     */
    private inner class Backend(private val local: StorageProvider) : IRnsBackend.Stub() {
        override fun getCore(callback: IRnsCoreCallback) = callback.onResult(IRnsCore.Default())
        override fun getLxmf(callback: IRnsLxmfCallback) = callback.onLxmf(IRnsLxmf.Default())
        override fun getTelephony(callback: IRnsTelephonyCallback) = callback.onResult(ServerRnsTelephony(local.telephonyApi(), scope))
        override fun getTelemetry(callback: IRnsTelemetryCallback) = callback.onResult(IRnsTelemetry.Default())
        override fun getNomadnet(callback: IRnsNomadnetCallback) = callback.onResult(IRnsNomadnet.Default())
        override fun getTransportAdmin(callback: IRnsTransportAdminCallback) = callback.onResult(IRnsTransportAdmin.Default())
        override fun getCapabilities(callback: IRnsCapabilitiesCallback) = callback.onResult(CapabilitiesInfo.Empty)
        override fun registerCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
        override fun unregisterCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
    }
}
