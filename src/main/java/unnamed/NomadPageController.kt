package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job

/**
 * The partials of the page shown: one job per key ("pid:<id>" or "pos:<section>") and each
 * partial's state. Its scope is a child of the view model's, so the jobs end with the view model.
 */
class NomadPageController(@JvmField val viewModel: BrowserViewModel) {
    @JvmField
    val jobs = ConcurrentHashMap<String, Job>()

    @JvmField
    val linkStates = MutableStateCell(emptyMap<String, PartialState>())

    @JvmField
    val scope: CoroutineScope = ButtonComposable.viewModelScope(viewModel).let {
        CoroutineScope(it.coroutineContext + SupervisorJob(it.coroutineContext.job))
    }

    /** Stops every partial and forgets their states; a new page starts afresh. */
    fun cancel() {
        jobs.values.forEach { it.cancel(null) }
        jobs.clear()
        linkStates.setValue(emptyMap<String, PartialState>())
    }
}
