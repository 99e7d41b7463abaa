/*
 * Runs block under an InvalidationWatcher in immediate mode on the scope, calling invalidation
 * tracker hooks before and after whenever the scope is not ready.
 */
package unnamed

import androidx.room.RoomDatabase

@Suppress("unused")
class TableInvalidationCollector(private val db: RoomDatabase, private val block: suspend () -> Any?, private val kind: Int) {
    suspend operator fun invoke(scope: FlowScope): Any? {
        val context = ActionParams.IMMEDIATE
        if (!scope.isReady()) {
            db.invalidationTracker.b()
        }
        val result = scope.withMode(context, InvalidationWatcher(kind, null, block))

        // Readiness is checked again here, so the closing hook depends on the scope's state after
        // the call.
        if (!scope.isReady()) {
            db.invalidationTracker.run {
                c.f(f, g)
            }
        }
        return result
    }
}
