package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The call's microphone as InterfaceDiscoveryJob 1 mutes it, in the compiled form it calls:
 * the call's audio first (applyFlag), then the state the backend keeps (saveFlag).
 */
class MicrophoneControl(private val callService: TelephonyApi) {
    fun applyFlag(muted: Boolean, continuation: Continuation<Any?>): Any? =
        (suspend { callService.setCallMuted(muted) }).startCoroutineUninterceptedOrReturn(continuation)

    fun saveFlag(muted: Boolean, continuation: Continuation<Any?>): Any? =
        (suspend { callService.setMutedLocally(muted) }).startCoroutineUninterceptedOrReturn(continuation)
}
