/*
 * Loads identity and destination data through the view model, then publishes the truncated
 * identity hash, the destination hash, the public key and a derived beacon string into the view
 * model's state holders. Both requests and all publishing sit in one try block, so a failure at
 * any step restarts the whole sequence on the next attempt. A success returns at once. After the
 * last failure the error is logged and the method returns without throwing.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadIdentityRetryCoroutine(
    val viewModel: DebugViewModel
) {

    // Retries up to maxAttempts times, doubling the delay after each failure.
    suspend operator fun invoke(scope: CoroutineScope) {
        var attempt = 0
        val maxAttempts = 5
        // Waits run 200, 400, 800 and 1600 ms. The fifth failure returns before any delay, so at
        // most four waits happen.
        var delayMillis = 200L
        var lastError: Exception? = null

        while (attempt < maxAttempts) {
            try {
                val identityData = viewModel.requestIdentity()

                val destination = viewModel.loadIdentityInfo()
                val truncatedHash = identityData.hash.joinToString("", transform = TruncateTransform(26))
                val destinationHash = destination.hash

                val _identityHash = viewModel._identityHash
                _identityHash.value = truncatedHash

                val _destinationHash = viewModel._destinationHash
                _destinationHash.value = destinationHash

                val _identityPublicKey = viewModel._identityPublicKey
                _identityPublicKey.value = identityData.publicKey

                val destinationBytes = destination.hashBytes
                val publicKey = identityData.publicKey
                // The beacon is built only when the destination has exactly 16 bytes and the key
                // has exactly 64. Any other sizes publish null, which overwrites an earlier beacon
                // value.
                val formattedBeacon = if (destinationBytes.size == 16 && publicKey.size == 64) {
                    val truncatedA = destinationBytes.joinToString("", transform = HexTransform(25))
                    val truncatedB = publicKey.joinToString("", transform = HexTransform(25))
                    "lxma://${truncatedA}:${truncatedB}"
                } else {
                    null
                }

                val _beaconAddress = viewModel._beaconAddress
                _beaconAddress.value = formattedBeacon

                Log.d("DebugViewModel", "Identity data loaded successfully (attempt ${attempt + 1})")
                Log.d("DebugViewModel", "Identity hash: $truncatedHash")
                Log.d("DebugViewModel", "Destination hash: $destinationHash")

                return
            } catch (ex: Exception) {
                lastError = ex

                attempt++
                if (attempt >= maxAttempts) {
                    Log.e("DebugViewModel", "Failed to load identity data after $maxAttempts attempts", lastError)
                    return
                }

                val errorMsg = lastError.message
                Log.w("DebugViewModel", "Error loading identity data (attempt $attempt/$maxAttempts), retrying in ${delayMillis}ms: $errorMsg")

                delay(delayMillis)
                delayMillis *= 2
            }
        }
    }
}
