/*
 * Tests DebugViewModel's retries when it fetches the identity. FlakyLxmf fails a set number of
 * identity calls before it answers, and every other LxmfApi method throws through the delegated
 * proxy. The tests move the main looper's clock with idleFor, so the retry delays pass without
 * real waiting. They then check which values the view model has published.
 */
package network.columba.app.settings

import android.os.Looper
import java.lang.reflect.Proxy
import java.time.Duration
import network.reticulum.identity.Identity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DebugViewModel
import unnamed.IdentityData
import unnamed.LxmfApi

/**
 * Any backend call the test does not expect fails loudly, with the method's name as the message.
 */
private val unsupported = Proxy.newProxyInstance(LxmfApi::class.java.classLoader, arrayOf(LxmfApi::class.java)) { _, m, _ ->
    throw UnsupportedOperationException(m.name)
} as LxmfApi

/** A backend whose identity call fails the first [failures] times. */
class FlakyLxmf(private var failures: Int, private val identity: IdentityData) : LxmfApi by unsupported {
    var calls = 0

    override suspend fun getLxmfIdentity(): Result<IdentityData> {
        // The decrement comes after the comparison, so with failures = 2 the first two calls fail
        // (2 > 0, 1 > 0) and the third succeeds.
        calls++
        return if (failures-- > 0) Result.failure(IllegalStateException("not bound yet")) else Result.success(identity)
    }
}

@RunWith(RobolectricTestRunner::class)
class DebugIdentityTest {
    private val identity = Identity.create()
    private val destination = ByteArray(16) { it.toByte() }
    private val hex = { b: ByteArray -> b.joinToString("") { "%02x".format(it) } }

    @Test
    fun identityInfoIsRetriedUntilTheBackendAnswersAndGivesTheBeaconAddress() {
        val backend = FlakyLxmf(2, IdentityData(destination, identity.publicKey, null))
        val vm = DebugViewModel(backend)
        // 150 ms is shorter than the first retry wait, so nothing can have been published yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertNull(vm.identityHash.value)
        // Waits of 200 and 400 ms after the two failures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        assertEquals(identity.hexHash, vm.identityHash.value)
        assertEquals(hex(destination), vm.destinationHash.value)
        // The beacon address joins the destination hash and the public key, both in hex.
        assertEquals("lxma://${hex(destination)}:${hex(identity.publicKey)}", vm.beaconAddress.value)
    }

    @Test
    fun afterFiveFailuresNothingIsShown() {
        val backend = FlakyLxmf(10, IdentityData(destination, identity.publicKey, null))
        val vm = DebugViewModel(backend)
        // Ten seconds of looper time is far more than the retries need, yet the calls stop at
        // five, so attempts are capped by count, not by time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(5, backend.calls)
        assertNull(vm.beaconAddress.value)
    }
}
