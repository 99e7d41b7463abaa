package unnamed

import androidx.compose.foundation.pager.PagerState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A tab's click (LaunchTaskAction): the pager scrolls to the tab's page. Kinds 0 and 1 are the
 * two tab rows that launch it; both scroll the same way.
 */
class IndexedStateJob(
    private val state: PagerState,
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.animateScrollToPage(index)
    }
}
