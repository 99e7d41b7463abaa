/*
 * Checks that a telephone in the ringing status, driven by PollingLoop variant 1, plays exactly
 * one tone and that the loop ends once the status changes. The test sets the status directly and
 * starts the loop on a background scope. It samples the tones Robolectric recorded after half a
 * second, then switches the telephone to established and waits for the loop's coroutine to finish.
 */
package network.columba.app.calls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.reticulum.identity.Identity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToneGenerator
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import unnamed.NativeNetworkTransport
import unnamed.PollingLoop
import unnamed.Telephone

@RunWith(RobolectricTestRunner::class)
class RingCadenceTest {
    /** PollingLoop 1: a ringing telephone rings once in the open part of the cycle; the loop ends when ringing does. */
    @Test
    fun ringsInTheOpenWindowUntilTheCallLeavesRinging() {
        val scope = CoroutineScope(Dispatchers.Default)
        val transport = NativeNetworkTransport(PacketRouter(RuntimeEnvironment.getApplication()))
        val telephone = Telephone(Identity.create(), transport, CallCoordinator.getInstance(), scope) { _, _ -> null }
        telephone.status = Telephone.STATUS_RINGING

        val loop = scope.async { PollingLoop(1, telephone).run(Unit) }
        // The tone count is taken after 500 ms. A cadence that plays a second tone within that
        // window fails the assertion.
        Thread.sleep(500)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)

        telephone.status = Telephone.STATUS_ESTABLISHED
        // If the loop keeps running after ringing stops, withTimeout throws a
        // TimeoutCancellationException, so the test fails instead of hanging.
        runBlocking { withTimeout(1000) { loop.await() } }
    }
}
