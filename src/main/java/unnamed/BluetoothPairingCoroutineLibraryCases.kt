/*
 * Dispatches invokeSuspend on the kind set by the secondary constructor used. Kind 0 runs a
 * caller's block against a raw connection, either directly or inside an immediate transaction with
 * an invalidation sync before it and a refresh after it. Kind 2 registers table ids with the
 * trigger tracker and re-syncs triggers when that changes the observed set. It then forwards
 * invalidated table ids to a collector and removes the ids again when collection ends. flag is
 * inTransaction for kind 0 and emitInitialState for kind 2.
 */
package unnamed

import kotlinx.coroutines.withContext

/**
 * BluetoothPairingCoroutine's kinds 0 (a Room write transaction on the raw connection, with the
 * invalidation tracker's sync and refresh) and 2 (the trigger-based invalidation tracker's table
 * observation), with their constructors: Room internals that can't compile against the real
 * library; no app caller constructs them. Kept here as they stood, out of the build.
 */
internal class BluetoothPairingCoroutineLibraryCases private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val tracker: TriggerTracker?,
    private val input: Any?,
    private val extra: Any?
) {
    /**
     * Kind 2 puts tableIds in input and tableNames in extra, and invokeSuspend casts them back in
     * that order.
     */
    constructor(
        tracker: TriggerTracker,
        tableIds: IntArray,
        emitInitialState: Boolean,
        tableNames: Array<String>
    ) : this(2, emitInitialState, tracker, tableIds, tableNames)

    /**
     * Kind 0 carries no tracker, so tracker stays null and is read only on the other branch.
     */
    constructor(inTransaction: Boolean, database: Database, block: StateHolder) :
        this(0, inTransaction, null, database, block)

    /**
     * For kind 0 the receiver is the connection transactor; for kind 2 it is handed to the
     * TableVersionCollector.
     */
    suspend fun invokeSuspend(receiver: Any?): Any? {
        when (kind) {
            0 -> {
                val database = input as Database
                val holderRef = extra as StateHolder
                val transactor = receiver as ConnectionTransactor
                // With inTransaction false, the block runs on the raw connection with no
                // transaction, sync or refresh.
                if (!flag) {
                    return holderRef((transactor as RawConnectionHolder).rawConnection)
                }
                val type = TransactionType.IMMEDIATE
                // Sync runs only when no transaction is already open, so a nested call skips it.
                if (!transactor.inTransaction()) {
                    database.invalidationTracker.sync()
                }
                val result = transactor.withTransaction(type) {
                    holderRef((this as RawConnectionHolder).rawConnection)
                }
                // This is checked again after the block, so a call nested in an open transaction
                // leaves the refresh to the enclosing one.
                if (!transactor.inTransaction()) {
                    val invalidationTracker = database.invalidationTracker
                    invalidationTracker.implementation.refreshInvalidationAsync(
                        invalidationTracker.onRefreshScheduled,
                        invalidationTracker.onRefreshCompleted
                    )
                }
                return result
            }
            else -> {
                // Every kind other than 0 lands here, and only the kind-2 constructor sets
                // tracker.
                val triggerTracker = tracker!!
                val tableIds = input as IntArray
                // Triggers are re-synced only when onObserverAdded reports a change for these ids;
                // otherwise collection starts at once.
                if (triggerTracker.observedTables.onObserverAdded(tableIds)) {
                    val context = resolveCoroutineContext(triggerTracker.database, false)
                    withContext(context) {
                        triggerTracker.syncTriggers()
                    }
                }
                try {
                    triggerTracker.invalidatedTableIds.collect(
                        TableVersionCollector(VersionHolder(), flag, receiver, extra as Array<String>, tableIds)
                    )
                } finally {
                    // The finally pairs each add with a remove, also when collection throws or is
                    // cancelled.
                    triggerTracker.observedTables.onObserverRemoved(tableIds)
                }
            }
        }
    }
}
