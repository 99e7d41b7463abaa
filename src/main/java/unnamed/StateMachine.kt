package unnamed

/**
 * The service process's persistence upkeep as BranchingSuspendLambda.staleAnnounceCleanup reads it:
 * the announce DAO, made on first use, and the received locations' DAO.
 */
class StateMachine(val announceDao: Lazy<AnnounceDao>, val receivedLocationDao: Lazy<ReceivedLocationDao>)

/**
 * The database upkeep of each service start: announces not heard for 30 days go (the cleanup logs
 * and swallows its own failure), then locations whose expiry and the map's grace period after it
 * are over, so that the map still draws a location in its grace period as expired.
 */
suspend fun StateMachine.cleanUpStaleRows() {
    BranchingSuspendLambda.staleAnnounceCleanup(this)
    receivedLocationDao.value.deleteExpiredLocations(System.currentTimeMillis() - MapMarkers.GRACE_PERIOD_MS)
}

/** The announce DAO under the generated name the cleanup casts to. */
typealias AnnounceDaoImpl = AnnounceDao

/** DbActionWrapper, whose case 1 deletes the announces seen before the cutoff it holds. */
typealias StaleAnnounceDelete = DbActionWrapper

/**
 * Keeps each announce the stack hears (NativeAnnounceHandler, through the protocol's store) in the
 * announces table, from the service process so that nothing is missed while the UI is gone. A
 * favourite keeps its mark, and a name heard before is kept when the new announce carries none.
 */
suspend fun StateMachine.recordAnnounces(store: AnnounceStore) {
    store.announces.collect { heard ->
        val dao = announceDao.value
        val hash = heard.destinationHash.toHex()
        val known = dao.getAnnounce(hash)
        dao.upsertAnnounce(
            AnnounceRecord(
                hash, heard.displayName ?: known?.peerName ?: StringUtils.truncate(16, hash), heard.identity.publicKey,
                heard.appData, heard.hops, heard.timestamp, heard.peerType.name, heard.interfaceName, null, heard.aspect,
                known?.isFavorite ?: false, known?.favoritedTimestamp, heard.stampCost, heard.stampCostFlexibility,
                heard.peeringCost, known?.propagationTransferLimitKb,
            ),
        )
    }
}
