package unnamed

/** The outcome of opening a link to a peer: active or not, round-trip time in seconds, hops. */
data class LinkStatusResult(
    val active: Boolean,
    val rttSeconds: Double? = null,
    val hops: Int? = null,
    val error: String? = null,
)
