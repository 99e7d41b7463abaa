package unnamed

/** The map's deletion of a peer's marker, as SuspendBlockContinuation 0 (ActionDispatcher 26) runs it. */
interface MarkerDeletion {
    suspend fun deleteMarker(destinationHash: String)
}
