/*
 * Runs one of three announce actions, chosen by kind, as a resumable suspend block driven by
 * label. Kind 0 deletes the announce identified by hash through the repository, kind 1 sets it as
 * the manual relay through the propagation node manager, and kind 2 requests a path for the
 * contact. invoke builds a fresh copy through create and starts it, and each body sets label to 1
 * before its one suspending call so a resume takes the second branch. Kinds 0 and 1 log success or
 * failure under the AnnounceStreamViewModel tag and rethrow cancellation; kind 2 catches nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.util.Log
import kotlin.coroutines.Continuation
import unnamed.CoroutineSingletons
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

// One class serves three announce actions; kind selects which body runs.
class AnnounceDeleteCoroutine(
    val services: Services,
    val hash: String,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * 0 means not yet started and 1 means resumed after the single suspending call; any other
     * value reaches the illegal-resume report.
     */
    var label: Int = 0

    /**
     * The value argument is unused; the new instance copies services, hash and kind and is bound
     * to the given completion.
     */
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> =
        when (kind) {
            0 -> AnnounceDeleteCoroutine(services, hash, completion as Continuation<Any?>, 0)
            1 -> AnnounceDeleteCoroutine(services, hash, completion as Continuation<Any?>, 1)
            else -> AnnounceDeleteCoroutine(services, hash, completion as Continuation<Any?>, 2)
        }

    /**
     * Each call works on a new instance, so the state machine always begins at label 0 no matter
     * how often the lambda is invoked.
     */
    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>
    ): Any? {
        return (create(p1, p2) as AnnounceDeleteCoroutine).invokeSuspend(Result.success(Unit))
    }

    /**
     * Returns COROUTINE_SUSPENDED while the inner call is pending, Unit when a body finishes, or
     * null after an illegal-resume report.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var temp: Any? = Unit
        when (kind) {
            0 -> {
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        // In kind 0 this check sits outside the try, so a failure passed in at the
                        // start propagates without being logged.
                        result.throwOnFailure()
                        try {
                            val announce = services.repository
                            // Setting the label before the call means a resume after suspension
                            // enters branch 1 instead of starting a second delete.
                            label = 1
                            val deleter: AnnounceDeleter = AnnounceDeleter(hash, 5)
                            val dispatcher = announce.scopeHolder.dispatcher

                            // The deleter is run on the repository's dispatcher with this as
                            // continuation; the return is either the suspension marker or a
                            // finished result.
                            var coroutineStart = MeasureUtil.runWithContext(this, deleter, dispatcher, false, true)

                            // A result that is not the suspension marker is replaced by Unit, so
                            // the deletion's own return value is discarded and control falls
                            // through to the success log.
                            if (coroutineStart !== COROUTINE_SUSPENDED) {
                                coroutineStart = temp
                            }
                            if (coroutineStart === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown rather than logged, so the enclosing scope
                            // still sees it.
                            throw e
                        } catch (e: Exception) {
                            // Any other exception is logged with the hash, and the coroutine ends
                            // normally with Unit, so the caller never sees the failure.
                            LogUtil.logFailure("Failed to delete announce: ", hash, "AnnounceStreamViewModel", e)
                            return temp
                        }
                    }

                    1 -> {
                        try {
                            // On resume, a failure from the suspended deletion is thrown here and
                            // then logged exactly as a failure at the start would be.
                            result.throwOnFailure()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            LogUtil.logFailure("Failed to delete announce: ", hash, "AnnounceStreamViewModel", e)
                            return temp
                        }
                    }

                    else -> {
                        // Reached for any label other than 0 or 1; the body returns null after
                        // reporting.
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Both the direct and the resumed path arrive here, and only a run without an
                // exception logs success.
                try {
                    Log.d("AnnounceStreamViewModel", "Deleted announce: $hash")
                    return temp as Unit
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogUtil.logFailure("Failed to delete announce: ", hash, "AnnounceStreamViewModel", e)
                    return temp as Unit
                }
            }
            1 -> {
                // Read before the label dispatch, so it is fetched again on every resume.
                val finalAnnounce = services.propagationNodeManager
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        try {
                            label = 1
                            if (finalAnnounce.setManualRelay(hash, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            LogUtil.logFailure("Failed to set relay: ", hash, "AnnounceStreamViewModel", e)
                            return temp as Unit
                        }
                    }

                    1 -> {
                        try {
                            result.throwOnFailure()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            LogUtil.logFailure("Failed to set relay: ", hash, "AnnounceStreamViewModel", e)
                            return temp as Unit
                        }
                    }

                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                try {
                    // The hash is shortened through StringUtils.truncate with a limit of 16 before
                    // it is logged.
                    Log.d("AnnounceStreamViewModel", "Set " + StringUtils.truncate(16, hash) + " as my relay")
                    return temp as Unit
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    LogUtil.logFailure("Failed to set relay: ", hash, "AnnounceStreamViewModel", e)
                    return temp as Unit
                }
            }
            else -> {
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Kind 2 has no try or catch, so an exception from requestPathForContact,
                        // or a failed resume result, propagates to the caller unlogged.
                        val identityResolutionManager = services.identityResolutionManager
                        label = 1
                        if (identityResolutionManager.requestPathForContact(hash, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Whatever the path request returned is ignored; the block completes with Unit.
                return temp as Unit
            }
        }
    }
}
