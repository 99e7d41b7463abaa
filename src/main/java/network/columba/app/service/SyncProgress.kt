package network.columba.app.service

/** How far a sync from the relay has come, as the sync indicator shows it (ComposableLambda 10). */
data class SyncProgress(val stateName: String, val progress: Float, val messagesReceived: Int)
