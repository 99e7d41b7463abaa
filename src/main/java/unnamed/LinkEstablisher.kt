/*
 * Reports whether a link to the given hash is active. It reuses an active link cached in the
 * manager's linkMap, or recalls the identity, opens a new link and polls until it is active,
 * closed or timed out. The linkMap, keyed by the hex form of the hash, is shared state. A new link
 * is stored there before polling, and it is removed and torn down again on closure, timeout or
 * cancellation.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.link.Link
import network.reticulum.transport.Transport

@Suppress("unused")
class LinkEstablisher(
    private val hash: ByteArray,
    private val manager: NativeReticulumProtocol,
    private val timeoutSeconds: Float
) {
    suspend operator fun invoke(): Result<LinkStatusResult> {
        // Any exception from lookup, creation or polling, except cancellation, becomes a failed
        // Result instead of propagating.
        return runCatching { establish() }.onFailure { if (it is CancellationException) throw it }
    }

    private suspend fun establish(): LinkStatusResult {
        val hashHex = hash.toHex()

        // A cached entry that is not active falls through, and the new link created below
        // overwrites it in the map.
        manager.linkMap[hashHex]?.let { existing ->
            // status 2: link is active
            if (existing.status == 2) {
                // The rtt is truncated to a whole number before dividing, so 153.7 becomes 153 and
                // yields 0.153.
                val rttSeconds = existing.rtt?.toLong()?.let { it / 1000.0 }
                return LinkStatusResult(active = true, rttSeconds = rttSeconds)
            }
        }

        // When the first recall finds nothing, the same bytes are looked up again as an identity
        // hash.
        var identity = Identity.recall(hash)
        if (identity == null) {
            identity = Identity.recallByIdentityHash(hash)
        }
        if (identity == null) {
            return LinkStatusResult(active = false, error = "Identity not known")
        }

        val outDestination = Destination.create(
            identity,
            DestinationDirection.OUT,
            DestinationType.SINGLE,
            "lxmf",
            "delivery"
        )

        // Both callback adapters get the same manager, hex key and hash and differ only in their
        // last argument, 0 or 1.
        val link = Link.create(
            outDestination,
            LinkCallbackAdapter(manager, hashHex, hash, 0),
            LinkCallbackAdapter(manager, hashHex, hash, 1)
        )

        manager.linkMap[hashHex] = link

        // A timeout of 2.5 gives a deadline 2500 ms ahead; zero or a negative timeout makes the
        // loop exit at once.
        val deadline = System.currentTimeMillis() + (timeoutSeconds * 1000).toLong()
        // wait until the link is active (2), closed (4) or the deadline passes
        try {
            while (link.status != 2 && link.status != 4 && System.currentTimeMillis() < deadline) {
                delay(100)
            }
        } catch (e: CancellationException) {
            // On cancellation the entry is dropped and the link torn down before rethrowing, which
            // invoke then rethrows too.
            manager.linkMap.remove(hashHex)
            link.teardown()
            throw e
        }

        if (link.status == 2) {
            val rttSeconds = link.rtt?.toLong()?.let { it / 1000.0 }
            // Hop count is only looked up on success.
            val hops = Transport.hopsTo(hash)
            return LinkStatusResult(
                active = true,
                rttSeconds = rttSeconds,
                hops = hops
            )
        }

        // Reached when the link closed or the deadline passed; both cases report the same timeout
        // message.
        manager.linkMap.remove(hashHex)
        link.teardown()
        return LinkStatusResult(active = false, error = "Link establishment timed out")
    }
}
