package unnamed

/** How a peer is reached; UNKNOWN until a path or link says more. */
enum class ConnectionKind { UNKNOWN, DIRECT, RELAYED }

/** A peer's connection as a status chip shows it (MultiTask 6): its kind and whether it is up. */
data class ConnectionState(
    @JvmField val kind: ConnectionKind = ConnectionKind.UNKNOWN,
    @JvmField val enabled: Boolean = false,
)
