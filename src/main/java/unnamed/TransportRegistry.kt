package unnamed

/** One per process, handed to the identity, peer and key stores and the export; none asks it anything yet. */
class TransportRegistry
