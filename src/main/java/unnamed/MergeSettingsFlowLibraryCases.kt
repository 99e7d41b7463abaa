/*
 * Builds paging generations for a ReadingHolder, in two kinds picked by kind. invoke stores its
 * arguments in a new MergeSettingsFlow and starts invokeSuspend, which resumes by resumeLabel and
 * returns the suspended marker whenever a call suspends. Kind 5 asks ReadingHolder for a fresh
 * source from the previous holder's paging source and reads that holder's current state.
 * finishPaging then picks the state and refresh key, cancels the old jobs and returns a new
 * ComponentHolder. Kind 6 merges the snapshot's page events, a MessageQueryHolder over mediatorRef
 * and a SharedPreferencesHolder into one SettingsMerge and emits it.
 */
package unnamed

import android.os.Build
import android.util.Log
import kotlin.coroutines.Continuation

/**
 * MergeSettingsFlow kinds 5 and 6, moved here verbatim: copies of the paging library's internal
 * generation builder (PageFetcher) that can't compile against the real library, and that no
 * app caller constructs. Left out of the build (see README).
 */
internal class MergeSettingsFlowLibraryCases(val kind: Int, completion: Continuation<Any?>?, val source: Any?) {
    /**
     * Fixes kind 5, with the pager as the source the state machine casts to ReadingHolder.
     */
    constructor(pager: ReadingHolder, completion: Continuation<Any?>?) : this(5, completion, pager)

    /**
     * Kind 5 keeps factory (the previous ComponentHolder, or null) as savedValue; kind 6 keeps
     * factory as the collector and settings as the holder. Both then run the first step with a
     * successful Unit result.
     */
    fun invoke(self: MergeSettingsFlow, factory: Any?, settings: Any?, continuation: kotlin.coroutines.Continuation<Any?>?): Any? { val source = self.source
        return when (self.kind) {
            5 -> {
                val runtime = source as ReadingHolder
                MergeSettingsFlow(runtime, continuation).also {
                    it.savedValue = factory
                }.invokeSuspend(Result.success(Unit))
            }
            6 -> MergeSettingsFlow(6, continuation, source as ReadingHolder).also {
                it.collector = factory
                it.savedValue = settings
            }.invokeSuspend(Result.success(Unit))
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Each suspending call sets resumeLabel first, so that the resume with that call's result
     * enters the matching branch.
     */
    fun invokeSuspend(self: MergeSettingsFlow, `$result`: Any?, suspended: Any?): Any? { val source = self.source
        when (self.kind) {
            5 -> {
                // Builds the next paging generation from a fresh source and the previous state.
                val runtime = source as ReadingHolder
                val pagingSource: DataSource?
                val registry: ComponentHolder?
                var loadOutput: MenuPresenter?
                if (resumeLabel == 2) {
                    // Label 2: resumed after currentState, so the source and holder saved before
                    // suspending are restored and the result is the load state.
                    pagingSource = collector as DataSource?
                    registry = savedValue as ComponentHolder?
                    ResultChecks.throwOnFailure(`$result`)
                    loadOutput = `$result` as MenuPresenter?
                } else {
                    val created: Any?
                    if (resumeLabel == 1) {
                        // Label 1: resumed after generateNewSource; the result is the new source.
                        registry = savedValue as ComponentHolder?
                        ResultChecks.throwOnFailure(`$result`)
                        created = `$result`
                    } else if (resumeLabel == 0) {
                        ResultChecks.throwOnFailure(`$result`)
                        registry = savedValue as ComponentHolder?
                        val params = registry?.snapshot?.pagingSource
                        // Saved before the call can suspend, so that the label 1 branch can
                        // restore it.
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
                        // Both are saved before currentState can suspend; label 2 reads them back.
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
                    // Kind 6 starts here: it needs the collector and holder that invoke stored.
                    val flowCollector = collector as EmitTarget
                    val registry = savedValue as ComponentHolder
                    val refreshRequests = registry.snapshot.pageEventFlow
                    val first = ReplacingFlow(refreshRequests, ResetAction(2, 4, null), 2)
                    val q = runtime.mediatorRef
                    val second = MessageQueryHolder(runtime, q)
                    val third = SharedPreferencesHolder(registry.snapshot)
                    val merged = SettingsMerge(first, second, third, CachedEventProviders.PAGER_CACHE)
                    resumeLabel = 1
                    // On resume, label 1 only rethrows a failed emit and then returns Unit.
                    val result = flowCollector.emit(merged, this)
                    if (result === suspended) return suspended
                }
                return Unit
            }
            else -> throw IllegalArgumentException()
        }
    }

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
        // A state without an anchor is replaced by the previous state whenever that one has an
        // anchor.
        if (effectiveOutput?.anchorPosition == null) {
            val previousAnchor = if (registry != null && registry.state != null) registry.state.anchorPosition else null
            if (previousAnchor != null) {
                effectiveOutput = registry!!.state
            }
        }
        // The key starts 15 items before the anchor and is clamped at 0: anchor 40 gives 25,
        // anchor 10 gives 0, and no anchor gives a null key.
        val refreshKey = effectiveOutput?.let { output ->
            val nextKey = output.anchorPosition?.minus(15)?.coerceAtLeast(0)
            // Logs only when the "Paging" tag is loggable at level 3 (DEBUG).
            if (Build.ID != null && Log.isLoggable("Paging", 3)) {
                Log.d(
                    "Paging",
                    "Refresh key $nextKey returned from PagingSource $pagingSource",
                    null,
                )
            }
            nextKey
        }
        // The previous generation's fetcher and job are cancelled, so that it stops loading once
        // the new holder replaces it.
        if (registry != null) {
            registry.snapshot.fetcherJob.cancel(null)
        }
        if (registry != null) {
            registry.job.cancel(null)
        }
        val pagingConfig = runtime.config
        val mediator = runtime.mediatorRef.target as MediatorLink
        val refresh = BoundMethodReference(0, runtime, ReadingHolder::class.java, "refresh", "refresh()V", 0, 7)
        // The new holder pairs the new MenuState with the chosen state and a job of its own, which
        // the next generation cancels in turn.
        return ComponentHolder(
            MenuState(refreshKey, pagingSource, pagingConfig, mediator, effectiveOutput, refresh),
            effectiveOutput,
            ServiceLocator.createJob(),
        )
    }
}
