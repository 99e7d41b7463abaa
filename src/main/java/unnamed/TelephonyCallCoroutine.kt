/*
 * Sets one boolean telephony flag on telephony.impl, chosen by index, and reports the outcome
 * through an IRnsResultCallback. The setter runs in a first try block. Any Throwable there is sent
 * as an error description, and invoke returns without a success reply. Only after the setter
 * returns does a second try block send success with an empty Bundle, and a failure while sending
 * that is also reported as an error.
 */
package unnamed

import android.os.Bundle
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsTelephony

class TelephonyCallCoroutine
/**
 * @param index Switch key for telephony method dispatch.
 */
    (
    val callback: IRnsResultCallback,
    val telephony: ServerRnsTelephony,
    enabled: Boolean,
    val index: Int,
) {
    // Passed unchanged to whichever setter index selects.
    val enabled: Boolean

    init {
        this.enabled = enabled
    }

    suspend operator fun invoke() {
        try {
            // Indices 0 to 5 each pick one setter; any other value, negative ones included, falls
            // through to setIncomingEnabled.
            when (index) {
                0 -> {
                    telephony.impl.setCallMuted(enabled)
                }

                1 -> {
                    telephony.impl.setCallSpeaker(enabled)
                }

                2 -> {
                    telephony.impl.setMutedLocally(enabled)
                }

                3 -> {
                    telephony.impl.setSpeakerLocally(enabled)
                }

                4 -> {
                    telephony.impl.setPttModeLocally(enabled)
                }

                5 -> {
                    telephony.impl.setPttActiveLocally(enabled)
                }

                else -> {
                    telephony.impl.setIncomingEnabled(enabled)
                }
            }
        } catch (e: Throwable) {
            CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
            return
        }
        try {
            // Bundle.EMPTY carries no payload; success is signalled only by the call itself.
            val result: Bundle = Bundle.EMPTY
            CallbackUtils.sendSuccess(callback, result)
            return
        } catch (e: Throwable) {
            // Runs only if sendSuccess throws. If sendError throws as well, that exception
            // propagates out of invoke.
            CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
        }
    }
}
