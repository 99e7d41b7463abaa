package unnamed

/** A plain callback with no arguments (the call screen's onEndCall, a finishing effect). */
typealias Action = () -> Unit
