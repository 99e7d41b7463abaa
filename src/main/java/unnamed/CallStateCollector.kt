package unnamed

import kotlinx.coroutines.flow.FlowCollector
import tech.torlando.lxst.core.ActiveState
import tech.torlando.lxst.core.BusyState
import tech.torlando.lxst.core.CallState
import tech.torlando.lxst.core.CallingState
import tech.torlando.lxst.core.EndedState
import tech.torlando.lxst.core.RemoteState

/**
 * Flow collectors of call states merged into one class; [case] selects the body. Case 0
 * (BranchingSuspendLambda.deviceCallStateCollect) hands each state of the call coordinator to the
 * protocol's call state, by the name the telephony API gives it.
 */
class CallStateCollector(private val target: Any?, private val case: Int) : FlowCollector<CallState> {
    override suspend fun emit(value: CallState) {
        when (case) {
            0 -> {
                val protocol = target as NativeReticulumProtocol
                protocol.currentCallState.value = when (value) {
                    is CallingState -> "calling"
                    is RemoteState -> "ringing"
                    is ActiveState -> "active"
                    is BusyState -> "busy"
                    is EndedState -> "ended"
                    else -> "idle"
                }
                // A call ringing or under way here is posted until it ends.
                when (value) {
                    is RemoteState -> protocol.notificationHelper.showCallNotification(value.identity, true)
                    is ActiveState -> protocol.notificationHelper.showCallNotification(value.identity, false)
                    else -> protocol.notificationHelper.cancelCallNotification()
                }
            }
            else -> throw IllegalStateException("CallStateCollector case $case")
        }
    }
}
