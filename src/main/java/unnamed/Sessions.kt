package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/** What the merged flow (MergeSettingsFlow 3) reads a conversation's live session from. */
class SessionHolder(val api: SessionSource, val store: SessionStore)

/** The live sessions, by conversation key. */
interface SessionSource {
    fun getActiveSessions(): Flow<Map<String, Any?>>
}

/** Emits whenever the stored sessions change. */
interface SessionStore {
    fun changes(): Flow<Any?>
}

/** No session: what the flow holds for a conversation without one. */
enum class EnumNone { NONE }

/** Two flows combined by a matcher (kotlinx-coroutines combine); kind 1 as the session flow uses it. */
class SessionFlow(
    private val first: Flow<Any?>,
    private val second: Flow<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
    @Suppress("unused") private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = combine(first, second, transform).collect(collector)
}

/** Kind 0: the session of one conversation among the live ones, or NONE. */
class SessionMatcher(
    @Suppress("unused") private val kind: Int,
    @Suppress("unused") completion: Continuation<Any?>?,
    private val conversationKey: String,
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(sessions: Any?, change: Any?): Any? =
        (sessions as Map<*, *>)[conversationKey] ?: EnumNone.NONE
}
