package unnamed

import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity

/** A destination's direction as the app's callers name it (ScreenEffectRunner.runIdentity). */
enum class EndpointDirection { IN, OUT }

/** A destination's type as the app's callers name it. */
enum class EndpointType { SINGLE, GROUP, PLAIN, LINK }

/** Destinations built for the app's callers from the identity they hand in. */
object DestinationFactory {
    fun create(identity: Identity, direction: DestinationDirection, type: DestinationType, appName: String, aspects: List<String>): Destination =
        Destination.create(identity, direction, type, appName, *aspects.toTypedArray())

    /** The identity handed in, under the hash of the destination built from it. */
    fun wrap(destination: Destination, identityData: IdentityData): IdentityData =
        IdentityData(destination.hash, identityData.publicKey, identityData.privateKey)
}
