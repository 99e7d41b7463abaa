package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/** The holder a collector keeps its previous value in (kotlin's ObjectRef). */
typealias CollectorState = Ref.ObjectRef<Any?>

/**
 * Flow collectors merged into one class; [kind] selects the body, [captured] is the local the
 * block shared with it and [owner] the object it works for.
 * 4: a sync event; the previous one stays in the captured state, the new one goes to the observer.
 * 18: stored settings; the captured counter counts them, and the first ends the settings loading.
 */
class CapturingCollector(private val captured: Any, private val kind: Int, private val owner: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            4 -> {
                val observer = owner as SyncEventObserver
                (captured as CollectorState).element = observer.lastEvent.value
                observer.lastEvent.value = value
            }
            18 -> {
                (captured as IntValue).value++
                (owner as SettingsViewModel).mutableState.update { if (it.isLoading) it.copy(isLoading = false) else it }
            }
            else -> throw IllegalStateException("CapturingCollector kind $kind")
        }
    }
}
