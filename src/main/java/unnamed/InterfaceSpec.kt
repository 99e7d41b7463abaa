package unnamed

/** What one stack interface is built from; the RNode watcher knows it by its name. */
interface InterfaceSpec {
    val name: String
}

/** Told when a watched RNode interface has gone offline. */
fun interface OfflineNotifier {
    fun notifyOffline()
}

/** Starts the recovery of the interface built from the spec. */
fun interface RecoveryCallback {
    fun invoke(spec: InterfaceSpec)
}
