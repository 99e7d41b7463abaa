package unnamed

/**
 * The call manager's hooks into the network side; the manager keeps them, and none is called
 * yet.
 */
interface CallNetworkCallbacks
