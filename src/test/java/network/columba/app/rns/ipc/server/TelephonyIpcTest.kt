package network.columba.app.rns.ipc.server

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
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
import unnamed.TelephonyApi
import unnamed.TelephonyClient

/**
 * The UI-side TelephonyClient talks to ServerRnsTelephony through a Proxy, so every call and
 * answer crosses a Parcel; the server answers through the caller's callback.
 */
@RunWith(RobolectricTestRunner::class)
class TelephonyIpcTest {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val calls = Calls()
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

    /** The backend side: keeps the switches it is given; there is never a call to answer. */
    private class Calls : TelephonyApi {
        override val callState = MutableStateFlow<String?>("idle")
        override val remoteIdentity = MutableStateFlow<String?>(null)
        override val isMuted = MutableStateFlow(false)
        override val isSpeakerOn = MutableStateFlow(false)
        override val isPttMode = MutableStateFlow(false)
        override val isPttActive = MutableStateFlow(false)

        override suspend fun initiateCall(peerDestinationHash: String, profileId: Int, pttMode: Boolean) = Unit
        override suspend fun answerCall(): Unit = throw IllegalStateException("no incoming call")
        override suspend fun hangupCall() = Unit
        override suspend fun declineCall() = Unit
        override suspend fun setConnecting(destinationHash: String) = Unit
        override suspend fun setEnded() = Unit
        override suspend fun setCallMuted(muted: Boolean) { isMuted.value = muted }
        override suspend fun setCallSpeaker(enable: Boolean) { isSpeakerOn.value = enable }
        override suspend fun setMutedLocally(muted: Boolean) { isMuted.value = muted }
        override suspend fun setSpeakerLocally(speakerOn: Boolean) { isSpeakerOn.value = speakerOn }
        override suspend fun setPttModeLocally(enable: Boolean) { isPttMode.value = enable }
        override suspend fun setPttActiveLocally(active: Boolean) { isPttActive.value = active }
        override suspend fun setIncomingEnabled(enable: Boolean) = Unit
    }

    // A binder that only forwards transactions, so asInterface gives a Proxy that parcels every call.
    private fun remote(target: Binder): IBinder = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean =
            target.transact(code, data, reply, flags)
    }
}
