package unnamed

/**
 * The service process's persistence upkeep as BranchingSuspendLambda.staleAnnounceCleanup reads it:
 * the announce DAO, made on first use.
 */
class StateMachine(val announceDao: Lazy<AnnounceDao>)

/** The announce DAO under the generated name the cleanup casts to. */
typealias AnnounceDaoImpl = AnnounceDao

/** DbActionWrapper, whose case 1 deletes the announces seen before the cutoff it holds. */
typealias StaleAnnounceDelete = DbActionWrapper
