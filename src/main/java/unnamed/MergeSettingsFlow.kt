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

    var resumeLabel: Int = 0
    var collector: Any? = null
    var savedValue: Any? = null

    constructor(pager: ReadingHolder, completion: Continuation<Any?>?) : this(5, completion, pager)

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
            5 -> {
                val runtime = source as ReadingHolder
                // Kind 5 keeps only the first argument. The second is ignored and collector stays
                // unset.
                MergeSettingsFlow(runtime, continuation).also {
                    it.savedValue = factory
                }.invokeSuspend(Result.success(Unit))
            }
            6 -> MergeSettingsFlow(6, continuation, source as ReadingHolder).also {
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

    override fun invokeSuspend(boxed: Result<Any?>): Any? { val `$result` = ResultBox.raw(boxed)
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val flowCollector = collector as EmitTarget?
                val settings = savedValue
                // Label 0 is the first run and label 1 is the resume after the emit. Any other
                // label is an invalid resume.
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
                    // When the flag is set PHONE is always included. For example {X} with the flag
                    // gives the names [X, PHONE]. typeNames is empty only when types is empty and
                    // the flag is clear.
                    var allowedTypes: Set<PeerType> = types
                    if (args.flag && !allowedTypes.contains(PeerType.PHONE)) {
                        allowedTypes = allowedTypes + PeerType.PHONE
                    }
                    val typeNames = allowedTypes.map { it.name }
                    val peerFlow = if (typeNames.isEmpty()) {
                        // No peer type selected: emit a single static, empty page.
                        Flow2Holder(5, PagingData.empty<Any>())
                    } else {
                        val repository = (source as Services).repository
                        // The keyword is trimmed before it reaches the source factory, so
                        // surrounding spaces do not change the search.
                        val keywordPattern = StringUtils.trim(query).toString()
                        val pagingConfig = PagingConfig(10)
                        val sourceFactory = SourceFactory(typeNames, keywordPattern, repository, 1)
                        val pages = Pager(pagingConfig, null, sourceFactory).flow
                        // FilteredPeerFlow receives the original types and the flag, not
                        // allowedTypes.
                        FilteredPeerFlow(ObserveFlow(pages, 0, repository), types, args.flag, args.extras)
                    }
                    // The fields are cleared before emitAll, which stays suspended for as long as
                    // the inner flow runs. The needed values are already held in locals.
                    collector = null
                    savedValue = null
                    resumeLabel = 1
                    if (FlowUtils.emitAll(flowCollector, peerFlow, this) === suspended) return suspended
                }
                return Unit
            }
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
                    // The merged value is wrapped and emitted once. The fields are not cleared
                    // because a single emit returns promptly.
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
                    val pattern = settings as String?
                    val useAll = StringUtils.isBlank(pattern)
                    val watcher = (source as MessageHolder).repository
                    val repository = if (useAll) {
                        // Both branches are driven by refreshTrigger, so each trigger emission
                        // runs the load again.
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
                    val messageId = settings as String?
                    val messageFlow = if (messageId != null) {
                        Log.d("MessageDetailViewModel", "Observing message: $messageId")
                        val searchRepository = (source as MessageDetailViewModel).repository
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
            5 -> {
                // Builds the next paging generation from a fresh source and the previous state.
                val runtime = source as ReadingHolder
                val pagingSource: DataSource?
                val registry: ComponentHolder?
                var loadOutput: MenuPresenter?
                if (resumeLabel == 2) {
                    // In this branch collector holds the new DataSource, not an emit target.
                    pagingSource = collector as DataSource?
                    registry = savedValue as ComponentHolder?
                    ResultChecks.throwOnFailure(`$result`)
                    loadOutput = `$result` as MenuPresenter?
                } else {
                    val created: Any?
                    if (resumeLabel == 1) {
                        registry = savedValue as ComponentHolder?
                        ResultChecks.throwOnFailure(`$result`)
                        created = `$result`
                    } else if (resumeLabel == 0) {
                        ResultChecks.throwOnFailure(`$result`)
                        registry = savedValue as ComponentHolder?
                        val params = registry?.snapshot?.pagingSource
                        // Saved before suspending so that label 1 can restore it.
                        savedValue = registry
                        resumeLabel = 1
                        created = ReadingHolder.generateNewSource(runtime, params, this)
                        if (created === suspended) return suspended
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    pagingSource = created as DataSource?
                    if (registry == null) {
                        loadOutput = null
                    } else {
                        // Both values are stored before the second suspension. The label 2 branch
                        // reads them back from these fields.
                        savedValue = registry
                        collector = pagingSource
                        resumeLabel = 2
                        val state = registry.snapshot.currentState(this)
                        if (state === suspended) return suspended
                        loadOutput = state as MenuPresenter?
                    }
                }
                return finishPaging(runtime, pagingSource, registry, loadOutput)
            }
            6 -> {
                val runtime = source as ReadingHolder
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
                    val registry = savedValue as ComponentHolder
                    val refreshRequests = registry.snapshot.pageEventFlow
                    // Unlike kind 0, this merge uses the pager cache and takes the live page
                    // events of the current snapshot.
                    val first = ReplacingFlow(refreshRequests, ResetAction(2, 4, null), 2)
                    val q = runtime.mediatorRef
                    val second = MessageQueryHolder(runtime, q)
                    val third = SharedPreferencesHolder(registry.snapshot)
                    val merged = SettingsMerge(first, second, third, CachedEventProviders.PAGER_CACHE)
                    resumeLabel = 1
                    val result = flowCollector.emit(merged, this)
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
                    val themeName = settings as String?
                    val themeFlow = if (themeName == null) {
                        Flow2Holder(5, ThemeMode.VIBRANT)
                    } else {
                        val holder = source as SettingsHolder
                        // A "preset:NAME" string is matched by exact enum constant name. An
                        // unknown name gives VIBRANT.
                        if (DbHelper.startsWith(themeName, "preset:", false)) {
                            val presetName = StringUtils.substringAfter(themeName, "preset:", themeName)
                            val mode = try {
                                ThemeMode.valueOf(presetName)
                            } catch (e: IllegalArgumentException) {
                                ThemeMode.VIBRANT
                            }
                            Flow2Holder(5, mode)
                        } else if (DbHelper.startsWith(themeName, "custom:", false)) {
                            // A "custom:N" string parses N as a base-10 Long. "custom:42" looks up
                            // row 42, and "custom:abc" gives VIBRANT.
                            val themeId = DbHelper.toLongOrNull(10, StringUtils.substringAfter(themeName, "custom:", themeName))
                            if (themeId != null) {
                                val themes = holder.themes
                                val longValue: Long = themeId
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
                            // A string with neither prefix is read as a bare enum constant name.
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
                    val result = FlowUtils.emitAll(flowCollector, themeFlow, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
        }
    }

    /**
     * Builds the next paging generation from the new source and the previous generation's state.
     * Runs once per invalidation, after the kind 5 suspensions.
     */
    private fun finishPaging(
        runtime: ReadingHolder,
        pagingSource: DataSource?,
        registry: ComponentHolder?,
        loadOutput: MenuPresenter?,
    ): Any? {
        var effectiveOutput = loadOutput
        // Fall back to the previous generation's state when the new one has no pages or no anchor.
        if ((effectiveOutput == null || effectiveOutput.pages.isEmpty()) && registry != null) {
            val previous = registry.state
            if (previous != null && !previous.pages.isEmpty()) {
                effectiveOutput = previous
            }
        }
        // A state that has pages but no anchor is swapped for the previous one as a whole, pages
        // included, when that previous state has an anchor.
        if (effectiveOutput?.anchorPosition == null) {
            val previousAnchor = if (registry != null && registry.state != null) registry.state.anchorPosition else null
            if (previousAnchor != null) {
                // registry cannot be null here, because previousAnchor was read from it.
                effectiveOutput = registry!!.state
            }
        }
        val refreshKey = effectiveOutput?.let { output ->
            val nextKey = output.anchorPosition?.minus(15)?.coerceAtLeast(0)
            if (Build.ID != null && Log.isLoggable("Paging", 3)) {
                Log.d(
                    "Paging",
                    "Refresh key $nextKey returned from PagingSource $pagingSource",
                    null,
                )
            }
            nextKey
        }
        // The key is taken before the old generation is cancelled. Its fetcher job and its job are
        // both stopped so that only the new holder keeps loading.
        if (registry != null) {
            registry.snapshot.fetcherJob.cancel(null)
        }
        if (registry != null) {
            registry.job.cancel(null)
        }
        val pagingConfig = runtime.config
        val mediator = runtime.mediatorRef.target as MediatorLink
        val refresh = BoundMethodReference(0, runtime, ReadingHolder::class.java, "refresh", "refresh()V", 0, 7)
        // Each generation gets its own new job, so the cancels above never reach it.
        return ComponentHolder(
            MenuState(refreshKey, pagingSource, pagingConfig, mediator, effectiveOutput, refresh),
            effectiveOutput,
            ServiceLocator.createJob(),
        )
    }
}
