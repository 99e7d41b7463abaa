package network.columba.app.rns.host.rnode

/** Link to an RNode over Bluetooth LE. */
class KotlinRNodeBridge {
    /** The negotiated ATT MTU; 23 until a larger one is agreed. */
    @Volatile var bleMtu: Int = 23
}
