package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * A partial's job: 27 loads the partial of a page just shown (target is its PartialElement), 28
 * reloads one already known (target is its PartialState). It fetches the partial's path, stores
 * the parsed document under key, and fetches again every refreshInterval seconds when set.
 */
class ControllerTask(
    private val controller: NomadPageController,
    private val key: String,
    private val target: Any,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path: String
        val partialId: String?
        val interval: Int?
        if (caseIndex == 27) {
            target as PartialElement
            path = target.path; partialId = target.partialId; interval = target.refreshInterval
        } else {
            target as PartialState
            path = target.path; partialId = target.partialId; interval = target.refreshInterval
        }
        val viewModel = controller.viewModel
        while (true) {
            val link = ProgressValue.splitLink(path, viewModel.currentDestination)
            val document = try {
                viewModel.repository.fetchResource(link.first, link.second, null, 60f).map { PageParser.parse(it.content) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            setState(path, partialId, interval, document.getOrNull())
            if (interval == null || interval <= 0) return
            delay(interval * 1000L)
        }
    }

    /** A failed load keeps the document shown before; a key that cancel() removed stays removed. */
    private fun setState(path: String, partialId: String?, interval: Int?, document: PageDocument?) {
        val states = controller.linkStates
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val current = states.getValue() as Map<String, PartialState>
            val previous = current[key] ?: return
            val state = if (document != null) PartialState(path, partialId, PartialStatus.LOADED, document, interval)
            else PartialState(path, partialId, PartialStatus.ERROR, previous.document, interval)
            if (states.compareAndSet(current, current + (key to state))) return
        }
    }
}
