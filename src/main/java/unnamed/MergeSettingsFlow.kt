/*
 * Builds a flow from a pair of inputs and forwards it downstream, acting as a three-argument
 * suspend function whose [kind] picks one of seven bodies. Each call to invoke makes a fresh
 * instance with the same kind, stores the first argument as the collector and the second as the
 * input value, and starts it by running invokeSuspend. On the first pass the body reads the input,
 * builds a flow or a single value from the captured source, sets resumeLabel to 1 and hands the
 * result to the collector. If that call suspends, a later resume re-enters at label 1, checks the
 * outcome and returns Unit.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Suspend lambda shared by several flows; [kind] selects which body runs.
 */
class MergeSettingsFlow(
    val kind: Int,
    completion: Continuation<Any?>?,
    val source: Any?,
) : SuspendLambdaBase(3, completion), Function3<Any?, Any?, Continuation<Any?>?, Any?> {

    /**
     * Step marker for invokeSuspend: 0 means not yet started and 1 means waiting after the
     * hand-off. Any other value makes invokeSuspend report an illegal state and return null.
     */
    var resumeLabel: Int = 0
    /**
     * Downstream target taken from invoke's first argument and cast to EmitTarget in each body.
     * Every body except kind 1 clears it before the hand-off.
     */
    var collector: Any? = null
    /**
     * Input value taken from invoke's second argument. Each body casts it to its own type:
     * FilterArgs, SettingsMerge or a nullable String.
     */
    var savedValue: Any? = null


    /**
     * Builds a new instance per call, so separate invocations never share resumeLabel, collector
     * or savedValue. The source is cast to the type its kind expects, and any kind other than 0 to
     * 4 or 7 is built as kind 8. Returns whatever invokeSuspend returns, which may be the
     * suspended marker.
     */
    override fun invoke(
        factory: Any?,
        settings: Any?,
        continuation: Continuation<Any?>?,
    ): Any? {
        return when (kind) {
            0 -> MergeSettingsFlow(0, continuation, source as Services).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            1 -> MergeSettingsFlow(1, continuation, source as TestProbeHost).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            2 -> MergeSettingsFlow(2, continuation, source as MessageHolder).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            3 -> MergeSettingsFlow(3, continuation, source as SessionHolder).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            4 -> MergeSettingsFlow(4, continuation, source as MessageDetailViewModel).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            7 -> MergeSettingsFlow(7, continuation, source as ContactHolder).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            else -> MergeSettingsFlow(8, continuation, source as SettingsHolder).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
        }
    }

    /**
     * Runs the body for this kind from the step given by resumeLabel. The boxed result is
     * unwrapped first so that a failure passed to a resume can be rethrown by throwOnFailure.
     */
    override fun invokeSuspend(boxed: Result<Any?>): Any? { val `$result` = ResultBox.raw(boxed)
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                // Resuming at label 1 only checks the outcome of the hand-off, because the flow
                // was already built and forwarded on the first pass.
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    val args = settings as FilterArgs
                    val query = args.query
                    val types = args.types
                    var allowedTypes: Set<PeerType> = types
                    // When the flag is set, PHONE is added to the allowed types. For example, an
                    // empty set with the flag on becomes {PHONE}, yields one type name and so
                    // avoids the empty-page branch. The original types set, not this widened one,
                    // is what FilteredPeerFlow receives below.
                    if (args.flag && !allowedTypes.contains(PeerType.PHONE)) {
                        allowedTypes = allowedTypes + PeerType.PHONE
                    }
                    val typeNames = allowedTypes.map { it.name }
                    val peerFlow = if (typeNames.isEmpty()) {
                        // No peer type selected: emit a single static, empty page.
                        Flow2Holder(5, PagingData.empty<Any>())
                    } else {
                        val repository = (source as Services).repository
                        // The query is trimmed before it reaches the paging source, and pages are
                        // requested with a size of 10.
                        val keywordPattern = StringUtils.trim(query).toString()
                        val pagingConfig = PagingConfig(10)
                        val sourceFactory = SourceFactory(typeNames, keywordPattern, repository, 1)
                        val pages = Pager(pagingConfig, null, sourceFactory).flow
                        // The paged results are observed against the repository, then wrapped
                        // together with the original types, the flag and the extras.
                        FilteredPeerFlow(ObserveFlow(pages, 0, repository), types, args.flag, args.extras)
                    }
                    // The fields are cleared before the hand-off, so the instance does not keep
                    // the collector or the input alive while it is suspended.
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    // Forwards the built flow to the collector. If this suspends, the marker is
                    // returned and a resume re-enters at label 1.
                    if (FlowUtils.emitAll(flowCollector, peerFlow, this) === suspended) return suspended
                }
                return Unit
            }
            // Unlike the other bodies, this one emits a single value, a MessagingTestProbe built
            // from the host and the merged settings, instead of forwarding a flow. Its collector
            // and savedValue are left set.
            1 -> {
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    val flowCollector = collector as EmitTarget
                    val pagingData = savedValue as SettingsMerge
                    val config = MessagingTestProbe(source as TestProbeHost, pagingData)
                    resumeLabel = 1
                    if (flowCollector.emit(config, this) === suspended) return suspended
                }
                return Unit
            }
            2 -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    // A pattern that StringUtils.isBlank accepts selects loading every message;
                    // any other pattern is passed to a search.
                    val pattern = settings as String?
                    val useAll = StringUtils.isBlank(pattern)
                    val watcher = (source as MessageHolder).repository
                    val repository = if (useAll) {
                        // Either load is driven by the refresh trigger through mapLatest, so each
                        // trigger emission runs the chosen load again.
                        FlowUtils.mapLatest(watcher.refreshTrigger.asFlow(), LoadAllMessages(0, null, watcher))
                    } else {
                        FlowUtils.mapLatest(watcher.refreshTrigger.asFlow(), SearchMessages(1, null, watcher, pattern))
                    }
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    val result = FlowUtils.emitAll(flowCollector, repository, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
            3 -> {
                val holder = source as SessionHolder
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    // A null key yields NONE. Otherwise the active sessions from the API are
                    // combined with the store's changes and matched against the key.
                    val conversationKey = settings as String?
                    val sessions = if (conversationKey == null) {
                        Flow2Holder(5, EnumNone.NONE)
                    } else {
                        val activeSessions = holder.api.getActiveSessions()
                        val storeChanges = holder.store.changes()
                        SessionFlow(activeSessions, storeChanges, SessionMatcher(0, null, conversationKey), 1)
                    }
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    val result = FlowUtils.emitAll(flowCollector, sessions, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
            4 -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    // A null id gives the collector a flow over null instead of registering a
                    // database query.
                    val messageId = settings as String?
                    val messageFlow = if (messageId != null) {
                        Log.d("MessageDetailViewModel", "Observing message: $messageId")
                        val searchRepository = (source as MessageDetailViewModel).repository
                        // The lookup for this id is registered against the messages table name,
                        // and the resulting flow is wrapped together with the id.
                        val messageObserver = SettingsRepository.observeQuery(
                            searchRepository.dao.db,
                            arrayOf("messages"),
                            MessageByIdQuery(messageId, 6),
                        )
                        ObserveFlow(messageObserver, 10, messageId)
                    } else {
                        Flow2Holder(5, null)
                    }
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    val result = FlowUtils.emitAll(flowCollector, messageFlow, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
            7 -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    // A blank filter selects the query for all announces, and any other filter
                    // feeds a search query. Both are registered against the announces and
                    // peer_icons tables.
                    val filter = settings as String?
                    val showAll = StringUtils.isBlank(filter)
                    val owner = (source as ContactHolder).repository
                    val watchers = if (showAll) {
                        val keysQuery = SettingsRepository.observeQuery(
                            owner.dao.db,
                            arrayOf("announces", "peer_icons"),
                            AllAnnouncesQuery(6),
                        )
                        AnnounceFlow(keysQuery, owner, 2)
                    } else {
                        val filterQuery = SettingsRepository.observeQuery(
                            owner.dao.db,
                            arrayOf("announces", "peer_icons"),
                            AnnounceSearchQuery(filter, 1),
                        )
                        AnnounceFlow(filterQuery, owner, 5)
                    }
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    val result = FlowUtils.emitAll(flowCollector, watchers, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
            else -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                if (resumeLabel != 0) {
                    if (resumeLabel == 1) {
                        ResultChecks.throwOnFailure(`$result`)
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                } else {
                    ResultChecks.throwOnFailure(`$result`)
                    // The theme input takes three forms: a preset: prefix followed by a ThemeMode
                    // name, a custom: prefix followed by a base-10 row id, or a bare ThemeMode
                    // name. Null input, unknown names and unparsable ids all fall back to VIBRANT.
                    val themeName = settings as String?
                    val themeFlow = if (themeName == null) {
                        Flow2Holder(5, ThemeMode.VIBRANT)
                    } else {
                        val holder = source as SettingsHolder
                        if (DbHelper.startsWith(themeName, "preset:", false)) {
                            // Keeps the text after the prefix; for example, "preset:X" gives "X",
                            // which valueOf then tries to resolve.
                            val presetName = StringUtils.substringAfter(themeName, "preset:", themeName)
                            val mode = try {
                                // valueOf throws IllegalArgumentException for any name that is not
                                // a ThemeMode constant, and that exception is caught here to fall
                                // back to VIBRANT.
                                ThemeMode.valueOf(presetName)
                            } catch (e: IllegalArgumentException) {
                                ThemeMode.VIBRANT
                            }
                            Flow2Holder(5, mode)
                        } else if (DbHelper.startsWith(themeName, "custom:", false)) {
                            // For example, "custom:42" parses to 42, while "custom:abc" parses to
                            // null and takes the VIBRANT branch below.
                            val themeId = DbHelper.toLongOrNull(10, StringUtils.substringAfter(themeName, "custom:", themeName))
                            if (themeId != null) {
                                val themes = holder.themes
                                val longValue: Long = themeId
                                // The row lookup for that id is registered against the
                                // custom_themes table, then passed through ThemeFlow and
                                // ObserveFlow together with the holder.
                                val q = SettingsRepository.observeQuery(
                                    themes.dao.db,
                                    arrayOf("custom_themes"),
                                    RowLookup(longValue, 7),
                                )
                                val rows = ThemeFlow(q, 2)
                                ObserveFlow(rows, 13, holder)
                            } else {
                                Flow2Holder(5, ThemeMode.VIBRANT)
                            }
                        } else {
                            // Without a known prefix, the whole string is treated as a ThemeMode
                            // name, with the same fallback.
                            val mode = try {
                                ThemeMode.valueOf(themeName)
                            } catch (e: IllegalArgumentException) {
                                ThemeMode.VIBRANT
                            }
                            Flow2Holder(5, mode)
                        }
                    }
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    // This is the same hand-off as in the other bodies: a suspension returns the
                    // marker, and the resume at label 1 ends with Unit.
                    val result = FlowUtils.emitAll(flowCollector, themeFlow, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
        }
    }
}
