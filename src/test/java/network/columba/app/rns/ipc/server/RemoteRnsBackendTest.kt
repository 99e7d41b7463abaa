package network.columba.app.rns.ipc.server

import android.content.ComponentName
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CapabilitiesInfo
import unnamed.RemoteRnsBackend

/**
 * The UI-side backend binds the service as Android does (Robolectric hands bindService the
 * service's binder); a telephony call made before the binding is up waits for it and is answered
 * by the telephony server. The other sub-APIs are answered by the IPC's empty defaults.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteRnsBackendTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val calls = RecordingTelephony()

    @Test
    fun callWaitsForTheBindingAndIsAnsweredByTheService() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), Backend())

        val telephony = RemoteRnsBackend(app, scope).telephonyApi()
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(5_000) { telephony.setCallSpeaker(true) }

        assertTrue(calls.isSpeakerOn.value)
    }

    private inner class Backend : IRnsBackend.Stub() {
        override fun getCore(callback: IRnsCoreCallback) = callback.onResult(IRnsCore.Default())
        override fun getLxmf(callback: IRnsLxmfCallback) = callback.onLxmf(IRnsLxmf.Default())
        override fun getTelephony(callback: IRnsTelephonyCallback) = callback.onResult(ServerRnsTelephony(calls, scope))
        override fun getTelemetry(callback: IRnsTelemetryCallback) = callback.onResult(IRnsTelemetry.Default())
        override fun getNomadnet(callback: IRnsNomadnetCallback) = callback.onResult(IRnsNomadnet.Default())
        override fun getTransportAdmin(callback: IRnsTransportAdminCallback) = callback.onResult(IRnsTransportAdmin.Default())
        override fun getCapabilities(callback: IRnsCapabilitiesCallback) = callback.onResult(CapabilitiesInfo.Empty)
        override fun registerCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
        override fun unregisterCapabilitiesObserver(callback: IRnsCapabilitiesCallback) = Unit
    }
}
