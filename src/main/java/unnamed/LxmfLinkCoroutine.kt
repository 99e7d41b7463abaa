package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** 1: an lxmf@ link; the screen, collecting the view model's events, opens the conversation. */
class LxmfLinkCoroutine(
    private val viewModel: BrowserViewModel,
    private val destinationHash: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") caseIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        @Suppress("UNCHECKED_CAST")
        (viewModel.eventsFlow as MutableSharedFlow<Any>).emit(OpenConversationEvent(destinationHash))
    }
}
