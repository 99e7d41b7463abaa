/*
 * Two Robolectric tests drive the UI-side RemoteRnsBackend against an in-test IRnsBackend stub.
 * Robolectric hands that stub to bindService for RemoteRnsBackend.SERVICE_CLASS. The first test
 * reaches telephony through a RemoteRnsBackend it builds itself; the second goes through the
 * application's component graph. The shared RecordingTelephony holds the server-side state; the
 * second test passes another recorder to Backend as the new connection. The shared scope runs the
 * server's work and the collector.
 */
package network.columba.app.rns.ipc.server

import android.content.ComponentName
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.ColumbaApplication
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CapabilitiesInfo
import network.columba.app.waitFor
import unnamed.RemoteRnsBackend
import unnamed.TelephonyApi

/**
 * The UI-side backend binds the service as Android does (Robolectric hands bindService the
 * service's binder); a telephony call made before the binding is up waits for it and is answered
 * by the telephony server. The other sub-APIs are answered by the IPC's empty defaults.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteRnsBackendTest {
    /**
     * SupervisorJob keeps one failed child from cancelling the others; Dispatchers.Default keeps
     * that work off the test thread, which waits and turns the looper.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val calls = RecordingTelephony()

    @Test
    fun callWaitsForTheBindingAndIsAnsweredByTheService() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // From now on, bindService for that component is answered with this Backend's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), Backend())

        val telephony = RemoteRnsBackend(app, scope).telephonyApi()
        // Runs what the binding posted to the main looper, where Robolectric delivers the service
        // connection.
        shadowOf(Looper.getMainLooper()).idle()
        // If the answer never arrives, the test fails after five seconds instead of hanging.
        withTimeout(5_000) { telephony.setCallSpeaker(true) }

        // The server wrote the shared recorder's flag, which shows the request reached
        // ServerRnsTelephony.
        assertTrue(calls.isSpeakerOn.value)
    }

    /**
     * The graph's telephony API forwards each state flow through collectBleState with flatMapLatest:
     * once the service is bound again to another backend, a collector gets that backend's values,
     * and no longer the first one's.
     */
    @Test
    fun aForwardedFlowFollowsTheNewConnection() {
        // The cast gives access to component, the graph that holds the app's telephony API.
        val app = RuntimeEnvironment.getApplication() as ColumbaApplication
        val name = ComponentName(app, RemoteRnsBackend.SERVICE_CLASS)
        shadowOf(app).setComponentNameAndServiceForBindService(name, Backend())
        val states = CopyOnWriteArrayList<String?>()
        // Collects on the shared scope and appends every value it receives, in order.
        val job = scope.launch { (app.component.telephonyApi.get() as TelephonyApi).callState.collect { states += it } }
        // The first value is the shared recorder's initial "idle".
        waitFor("the first backend's state") { states == listOf("idle") }

        val next = RecordingTelephony()
        // single() fails unless exactly one service connection is bound.
        val connection = shadowOf(app).boundServiceConnections.single()
        connection.onServiceDisconnected(name)
        // Reconnects the same connection to a Backend over next, as a rebind to another service
        // would.
        connection.onServiceConnected(name, Backend(next))
        // The second value is next's own initial "idle", so a size of 2 marks the switch.
        waitFor("the new backend's state") { states.size == 2 }
        // This change on the old backend comes after the switch, so it must not reach the
        // collector.
        calls.callState.value = "ringing"
        next.callState.value = "active"
        waitFor("the new backend's change") { "active" in states }
        job.cancel()
        // Traced: "idle" from each backend, then "active" from next; "ringing" from the old one is
        // absent.
        assertEquals(listOf("idle", "idle", "active"), states)
    }

    /**
     * Telephony defaults to the shared recorder. Each getter answers its callback inside the call,
     * and every sub-API except telephony gets its IPC Default.
     */
    private inner class Backend(private val telephony: RecordingTelephony = calls) : IRnsBackend.Stub() {
        override fun getCore(callback: IRnsCoreCallback) = callback.onResult(IRnsCore.Default())
        override fun getLxmf(callback: IRnsLxmfCallback) = callback.onLxmf(IRnsLxmf.Default())
        override fun getTelephony(callback: IRnsTelephonyCallback) = callback.onResult(ServerRnsTelephony(telephony, scope))
        override fun getTelemetry(callback: IRnsTelemetryCallback) = callback.onResult(IRnsTelemetry.Default())
        override fun getNomadnet(callback: IRnsNomadnetCallback) = callback.onResult(IRnsNomadnet.Default())
        override fun getTransportAdmin(callback: IRnsTransportAdminCallback) = callback.onResult(IRnsTransportAdmin.Default())
        override fun getCapabilities(callback: IRnsCapabilitiesCallback) = callback.onResult(CapabilitiesInfo.Empty)
        override fun registerCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
        override fun unregisterCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
    }
}
