package unnamed

/** The RMSP servers' status as the graph builds it, over their DAO; no caller asks it anything yet. */
class OfflineStatusProvider(val rmspServerDao: RmspServerDao)
