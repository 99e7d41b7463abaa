package unnamed

/** Holds the optional listener told when the connection state changes (TaskDispatcher case 13). */
class ConnectionManager(
    @JvmField val callback: ActionCallback2?,
)
