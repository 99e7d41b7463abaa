/*
 * Holds two coroutine bodies for ReticulumService in one class, chosen by kind. Kind 0 runs a
 * network-change announce under a 10-second timeout and then stores the current time in the
 * preferences. Any other kind runs the backend initializer on the service's RNS backend. Both
 * bodies follow the same label scheme: label 0 does the work and may suspend, and label 1 only
 * rethrows the result on resume.
 */
package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import unnamed.CoroutineSingletons
import unnamed.SuspendLambdaBase as SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import network.columba.app.rns.host.ReticulumService
import unnamed.Results as ResultKt

class ReticulumServiceJob(
    val service: ReticulumService,
    continuation: Continuation<Any?>?,
    val kind: Int,
) : SuspendLambda(
    2,
    continuation,
),
    Function2<Any?, Any?, Any?> {
    /**
     * Shared by both bodies: 0 on the first run and 1 after a suspension.
     */
    var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> =
        when (kind) {
            // create normalizes kind, so only 0 is kept. Any other value, for example 5, becomes
            // 1, which invokeSuspend treats the same way.
            0 ->
                ReticulumServiceJob(
                    service,
                    completion as Continuation<Any?>,
                    0,
                )

            else ->
                ReticulumServiceJob(
                    service,
                    completion as Continuation<Any?>,
                    1,
                )
        }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        (
                @Suppress("UNCHECKED_CAST")
                create(p1 as CoroutineScope, p2 as Continuation<Unit>) as ReticulumServiceJob
                )
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(boxed: Result<Any?>): Any? { val result = ResultBox.raw(boxed)
        return when (kind) {
            0 -> announceOnNetworkChange(result)
            else -> initializeBackend(result)
        }
    }

    /**
     * An announce that times out or throws is logged and ends the task without storing either
     * timestamp. The timestamps are written only when the announce completes, whether directly or
     * on resume.
     */
    private fun announceOnNetworkChange(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = Unit
        if (this.label != 0) {
            if (this.label != 1) {
                CoroutineUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                ResultKt.throwOnFailure(result)
            } catch (ex: TimeoutCancellationException) {
                Log.w("ReticulumService", "LXMF announce timed out on network change")
                return unit
            } catch (e: Exception) {
                Log.w("ReticulumService", "Failed to announce on network change", e)
                return unit
            }
        } else {
            ResultKt.throwOnFailure(result)
            try {
                val announceBlock = SuspendBlock(18, null, this.service)
                this.label = 1
                // 10000 ms bounds the announce block. If it suspends, the coroutine returns here
                // and later resumes through the label-1 branch above.
                if (FlowBuilders.withTimeout(10000L, announceBlock, this) == coroutineSuspended) {
                    return coroutineSuspended
                }
            } catch (ex: TimeoutCancellationException) {
                Log.w("ReticulumService", "LXMF announce timed out on network change")
                return unit
            } catch (e: Exception) {
                Log.w("ReticulumService", "Failed to announce on network change", e)
                return unit
            }
        }
        try {
            // The announce counts both as the network-change and as the latest auto announce.
            val currentTimeMillis = System.currentTimeMillis()
            // Both keys get the same currentTimeMillis value, so the two recorded times always
            // match.
            service.managers.settingsRepository
                .getPreferences()
                .edit()
                .putLong("network_change_announce_time", currentTimeMillis)
                .apply()
            service.managers.settingsRepository
                .getPreferences()
                .edit()
                .putLong("last_auto_announce_time", currentTimeMillis)
                .apply()
        } catch (ex: TimeoutCancellationException) {
            Log.w("ReticulumService", "LXMF announce timed out on network change")
        } catch (e: Exception) {
            Log.w("ReticulumService", "Failed to announce on network change", e)
        }
        return unit
    }

    /**
     * Delegates all the work to backendInitializer.initialize. Resuming with label 1 only surfaces
     * that call's failure and returns Unit.
     */
    private fun initializeBackend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var outcome: Any? = Unit
        if (this.label != 0) {
            if (this.label != 1) {
                CoroutineUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
            return outcome
        }
        ResultKt.throwOnFailure(result)
        val backendInitializer = service.backendInitializer
        val rnsBackend = service.rnsBackend
        this.label = 1
        // outcome stays Unit when initialize finishes without suspending, and becomes
        // COROUTINE_SUSPENDED so the caller waits for a later resume.
        if (backendInitializer.initialize(rnsBackend, this) == coroutineSuspended) {
            outcome = coroutineSuspended
        }
        return outcome
    }
}
