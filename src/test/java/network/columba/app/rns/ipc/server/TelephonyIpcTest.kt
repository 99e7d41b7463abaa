package network.columba.app.rns.ipc.server

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.columba.app.rns.ipc.IRnsTelephony
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.RnsRemoteException
import unnamed.TelephonyClient

/**
 * The UI-side TelephonyClient talks to ServerRnsTelephony through a Proxy, so every call and
 * answer crosses a Parcel; the server answers through the caller's callback.
 */
@RunWith(RobolectricTestRunner::class)
class TelephonyIpcTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val calls = RecordingTelephony()
    private val client = TelephonyClient(IRnsTelephony.Stub.asInterface(remote(ServerRnsTelephony(calls, scope))), scope)

    @Test
    fun switchIsAnsweredThroughTheCallback() = runBlocking {
        withTimeout(5_000) { client.setCallMuted(true) }
        assertTrue(calls.isMuted.value)
    }

    @Test
    fun failureComesBackThroughOnError() = runBlocking {
        val error = runCatching { withTimeout(5_000) { client.answerCall() } }.exceptionOrNull()
        assertTrue(error is RnsRemoteException)
        assertEquals("no incoming call", error!!.message)
    }

    @Test
    fun observerIsToldTheCurrentState() = runBlocking {
        calls.callState.value = "ringing"
        assertEquals("ringing", withTimeout(5_000) { client.callState.first() })
    }

    // A binder that only forwards transactions, so asInterface gives a Proxy that parcels every call.
    private fun remote(target: Binder): IBinder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
            target.transact(code, data, reply, flags)
    }
}
