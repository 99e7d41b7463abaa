package unnamed

/** The offline map regions' manager as the graph builds it, over their DAO; no caller asks it anything yet. */
class OfflineManagerWrapper(val regionDao: MessageDispatcher)
