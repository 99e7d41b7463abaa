// Stand-in for the mesh stack's interface discovery (network.reticulum.discovery): interfaces
// that offer themselves are announced on the "rnstransport.discovery.interface" aspect with
// their details; listeners get each one heard as a DiscoveredInterface.
package network.reticulum.discovery

import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.common.Msgpack
import network.reticulum.common.sha256
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.transport.RichAnnounceHandler
import network.reticulum.transport.Transport

/**
 * Turns interface announces into DiscoveredInterface records: announce sends a Msgpack-packed
 * details map as an inbound destination's announce data, and listen's handler calls the callback
 * once for each announce on ASPECT whose data unpacks to a map, building the record key by key.
 * Missing keys become null or fixed defaults ("Unnamed", "TCPServerInterface", stamp 0), and
 * received is the local clock when the announce is handled.
 */
class DiscoveredInterface(
    val discoveryHash: ByteArray,
    val type: String,
    /** Whether the node behind it passes traffic on for others. */
    val transport: Boolean,
    val name: String,
    val received: Long,
    val stampValue: Int,
    val transportId: String,
    val networkId: String,
    val hops: Int,
    val latitude: Double?,
    val longitude: Double?,
    val height: Double?,
    val reachableOn: String?,
    val port: Int?,
    val frequency: Long?,
    val bandwidth: Long?,
    val spreadingFactor: Int?,
    val codingRate: Int?,
    val modulation: String?,
    val channel: Int?,
    val ifacNetname: String?,
    val ifacNetkey: String?,
)

object InterfaceDiscovery {
    const val APP_NAME = "rnstransport"
    const val ASPECT = "rnstransport.discovery.interface"

    /** Announces an interface of this node; [details] holds the keys that [listen] reads. */
    fun announce(identity: Identity, details: Map<String, Any?>): Destination {
        val destination = Destination.create(identity, DestinationDirection.IN, DestinationType.SINGLE, APP_NAME, "discovery", "interface")
        destination.announce(Msgpack.pack(details))
        return destination
    }

    /** Calls [callback] with every interface announced on the network. */
    fun listen(callback: (DiscoveredInterface) -> Any?): RichAnnounceHandler {
        Transport.registerKnownAspect(ASPECT)
        val handler = object : RichAnnounceHandler {
            override fun handleAnnounceWithContext(
                destinationHash: ByteArray, announcedIdentity: Identity, appData: ByteArray?,
                hops: Int, interfaceName: String?, aspect: String?,
            ): Boolean {
                if (aspect != ASPECT || appData == null) return false
                val details = runCatching { Msgpack.unpack(appData) as? Map<*, *> }.getOrNull() ?: return false
                callback(fromDetails(details, destinationHash, announcedIdentity, hops))
                return true
            }
        }
        Transport.registerAnnounceHandler(handler)
        return handler
    }

    private fun fromDetails(d: Map<*, *>, destinationHash: ByteArray, identity: Identity, hops: Int): DiscoveredInterface {
        fun text(key: String) = d[key] as? String
        fun int(key: String) = (d[key] as? Number)?.toInt()
        fun long(key: String) = (d[key] as? Number)?.toLong()
        fun double(key: String) = (d[key] as? Number)?.toDouble()
        val name = text("name") ?: "Unnamed"
        return DiscoveredInterface(
            discoveryHash = sha256(destinationHash, name.toByteArray()).copyOf(16),
            type = text("type") ?: "TCPServerInterface",
            transport = d["transport"] as? Boolean ?: false,
            name = name,
            received = System.currentTimeMillis(),
            stampValue = int("stamp") ?: 0,
            transportId = identity.hexHash,
            networkId = text("network_id") ?: "",
            hops = hops,
            latitude = double("latitude"), longitude = double("longitude"), height = double("height"),
            reachableOn = text("reachable_on"), port = int("port"),
            frequency = long("frequency"), bandwidth = long("bandwidth"),
            spreadingFactor = int("spreading_factor"), codingRate = int("coding_rate"),
            modulation = text("modulation"), channel = int("channel"),
            ifacNetname = text("ifac_netname"), ifacNetkey = text("ifac_netkey"),
        )
    }
}
