package unnamed

/**
 * A request to connect to a peer as central.
 */
data class ConnectRequest(val address: String)
