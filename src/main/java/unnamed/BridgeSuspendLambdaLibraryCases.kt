/*
 * Runs one of several suspend bodies on a BridgeSuspendLambda, chosen by caseIndex, with label as
 * the resume point. Each body first checks label and rethrows a failed result through
 * Results.throwOnFailure. It sets the next label before each suspending call and returns
 * COROUTINE_SUSPENDED if that call suspends, so the next resume re-enters the same case at the
 * stored label. receiver and argument carry each case's inputs. An unexpected label raises an
 * illegal-state failure and yields null.
 */
package unnamed

import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.accessibility.AccessibilityManager
import network.columba.app.kt.R
import network.columba.app.rns.ipc.callback.IRnsBoolCallback
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback
import network.columba.app.rns.ipc.callback.IRnsFloatCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.callback.IRnsStringCallback
import network.columba.app.rns.ipc.callback.IRnsStringListCallback
import network.columba.app.rns.ipc.server.ServerRnsCore
import network.columba.app.rns.ipc.server.ServerRnsLxmf
import network.columba.app.rns.ipc.server.ServerRnsNomadnet
import network.columba.app.rns.ipc.server.ServerRnsTransportAdmin
import network.columba.app.service.TelemetryCollectorManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Cases of BridgeSuspendLambda that copy library internals (DataStore's message actor, a channel
 * producer that closes its channel, a kotlinx-coroutines collection into FlowDispatcher's forwarding
 * collector, Compose text-field clipboard actions and a text-field scoped block). They need
 * internal library members, no app caller constructs them, and they are kept here as they stood,
 * out of the build; the receiver is the hub instance whose fields they use.
 */
internal object BridgeSuspendLambdaLibraryCases {
    /**
     * result is the value the last suspended call resumed with. The return value is the case's
     * result, COROUTINE_SUSPENDED, or null after an illegal-state failure.
     */
    @Suppress("UNCHECKED_CAST")
    fun BridgeSuspendLambda.invokeLibraryCase(result: Any?): Any? {
        when (caseIndex) {
            15 -> {
                // Case 15 drains the actor's queue one message at a time. Label 1 means suspended
                // in receive, and label 2 means suspended in the consumer. The case returns Unit
                // once the pending count falls to zero.
                val actor = argument as MessageActor
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        // A resume at label 2 means the consumer finished the message, so the
                        // count is decremented below.
                        Results.throwOnFailure(result)
                    } else {
                        // A resume at label 1 brings the received message as result, and it goes
                        // to the consumer saved in receiver before the receive.
                        val collector = receiver as BinaryFunction
                        Results.throwOnFailure(result)
                        // Label 2 needs no saved consumer on resume, so receiver is cleared before
                        // the consumer runs.
                        receiver = null
                        label = 2
                        if (collector.invoke(result, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    // With a pending count of 3, three handled messages take it from 3 to 2, 1 and
                    // 0, and the third returns Unit.
                    if ((actor.pending as CountHolder).count.decrementAndGet() == 0) {
                        return Unit
                    }
                } else {
                    Results.throwOnFailure(result)
                    // On first entry at least one message must already be counted as pending,
                    // otherwise the check fails.
                    if ((actor.pending as CountHolder).count.get() <= 0) {
                        Failures.illegalState("Check failed.")
                        return null
                    }
                }
                // Handle queued messages until none remain.
                while (true) {
                    (actor.scope as CoroutineScope).coroutineContext.ensureActive()
                    val collector = actor.consumer as BinaryFunction
                    val queue = actor.queue as MessageChannel
                    // The consumer is saved before receive so that a resume at label 1 can hand it
                    // the message.
                    receiver = collector
                    label = 1
                    val message = queue.receive(this)
                    // Breaking here returns COROUTINE_SUSPENDED below, and the message later
                    // arrives as result.
                    if (message === COROUTINE_SUSPENDED) {
                        break
                    }
                    receiver = null
                    label = 2
                    if (collector.invoke(message, this) === COROUTINE_SUSPENDED) {
                        break
                    }
                    if ((actor.pending as CountHolder).count.decrementAndGet() == 0) {
                        return Unit
                    }
                }
                return COROUTINE_SUSPENDED
            }
            16 -> {
                // Case 16 runs the producer block in its own scope, then closes the channel. It
                // closes with no cause on success, or with the thrown error.
                val scope = receiver as MessageChannel
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // Only label 0 starts the block; at label 1 the block has already finished and
                // only its result is checked.
                try {
                    if (label == 0) {
                        val block = ChannelProducerBlock(scope, argument as BinaryFunction, null, 24)
                        label = 1
                        if (CoroutineOps.runScoped(block, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                    }
                    scope.close(null)
                } catch (e: Throwable) {
                    // The failure becomes the close cause and is not rethrown, so the case still
                    // returns Unit.
                    scope.closeWith(e, false)
                }

                return Unit
            }
            22 -> {
                // Case 22 performs the clipboard action held in receiver on the controller in
                // argument. A resume at label 1, 2 or 3 ends the case with Unit.
                val block = argument as TextFieldController
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label != 1 && label != 2 && label != 3) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    } else {
                        Results.throwOnFailure(result)
                    }
                } else {
                    Results.throwOnFailure(result)
                    val owner = receiver as ClipboardAction
                    // An action other than COPY, CUT or PASTE leaves outcome as Unit, so the case
                    // finishes without suspending.
                    when (owner) {
                        ClipboardAction.COPY -> {
                            label = 1
                            if (block.clipboard.copy(false, this) === COROUTINE_SUSPENDED) {
                                outcome = COROUTINE_SUSPENDED
                            }
                        }
                        ClipboardAction.CUT -> {
                            label = 2
                            if (block.clipboard.cut(this) === COROUTINE_SUSPENDED) {
                                outcome = COROUTINE_SUSPENDED
                            }
                        }
                        ClipboardAction.PASTE -> {
                            label = 3
                            if (block.clipboard.paste(this) === COROUTINE_SUSPENDED) {
                                outcome = COROUTINE_SUSPENDED
                            }
                        }
                        else -> Unit
                    }
                }

                return outcome
            }
            23 -> {
                // Case 23 runs TextFieldBlock through ScopeRunner on the controller. Whether the
                // block returns at once or after a resume at label 1, control then reaches
                // FlowErrors.neverCompletes and null is returned.
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val viewmodel = receiver as TextFieldController
                    val action = TextFieldBlock(viewmodel, argument, null)
                    label = 1
                    if (ScopeRunner.run(viewmodel, action, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                FlowErrors.neverCompletes()
                return null
            }
            17 -> {
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    // Case 17 collects the snapshot source's stream into a ForwardingCollector
                    // built over argument. The case's value is Unit once that collection returns.
                    val stream = (receiver as SnapshotSource).stream
                    val collector = ForwardingCollector(argument, 4)
                    label = 1
                    if (SnapshotStream.collectInto(stream, collector, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            0 -> {
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    // Case 0 collects the owner's flow into CaseCollector kind 21 over argument. A
                    // resume at label 1 ends the case with Unit.
                    val stack = (receiver as FlowOwner).flow()
                    val collector = CaseCollector(21, argument)
                    label = 1
                    if (stack.collect(collector, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            1 -> {
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    // Case 1 never suspends. It converts the SourceItem through ValueMappers,
                    // passes it to the receiver as a ValueConsumer, and returns Unit.
                    val scope = receiver
                    val message = ValueMappers.convert(argument as SourceItem)
                    label = 1
                    (scope as ValueConsumer).accept(message)
                }
                return outcome
            }
            19 -> {
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    // Case 19 animates the owner's float towards 0 with the spec taken from
                    // argument. A resume at label 1 ends with Unit.
                    val animatable = (receiver as AnimationOwner).animatable as AnimatedFloat
                    val target: Float = 0.0f
                    val spec = argument as AnimationSpecValue
                    label = 1
                    if (AnimatedFloat.animateToDefault(animatable, target, spec, null, this, 12) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            20 -> {
                if (label != 0) {
                    if (label != 1) {
                        if (label == 2) {
                            Results.throwOnFailure(result)
                            return Unit
                        }
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    // Case 20 runs two steps in order: prepare on the receiver under label 1, then
                    // finish on argument under label 2. A resume at label 1 falls through to
                    // finish, and a resume at label 2 returns Unit.
                    val presentationManager = receiver as PreparingStep
                    label = 1
                    if (presentationManager.prepare(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val sealedRemoteVideoState = argument as FinishingStep
                label = 2
                if (sealedRemoteVideoState.finish(this) !== COROUTINE_SUSPENDED) {
                    return Unit
                }
                return COROUTINE_SUSPENDED
            }
            21 -> {
                // Case 21 returns the handler's own result. outcome starts as COROUTINE_SUSPENDED,
                // so a suspended handle passes that marker up unchanged. A resume at label 1
                // returns the resumed value.
                var outcome: Any? = COROUTINE_SUSPENDED
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                        outcome = result
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    val route = receiver as HandlerOwner
                    // The byte array may be null and is passed to the handler as is.
                    val bytes = argument as kotlin.ByteArray?
                    label = 1
                    val handled = (route.handler as ByteHandler).handle(bytes, this)
                    if (handled !== outcome) {
                        outcome = handled
                    }
                }
                return outcome
            }
            24 -> {
                val flow = argument
                var outcome: Any? = Unit
                if (label != 0) {
                    if (label == 1) {
                        Results.throwOnFailure(result)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    Results.throwOnFailure(result)
                    val scope = receiver as CoroutineScope
                    // Case 24 observes the state that StateReader kind 21 reads over argument as
                    // snapshot changes. Each change goes to StateCollector kind 17, which also
                    // gets the receiver scope.
                    val changes = SnapshotFlows.observe(StateReader(21, flow))
                    val collector = StateCollector(flow, 17, scope)
                    label = 1
                    if (changes.collect(collector, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            25 -> {
                // Case 25 loads through the receiver's SetLoader, then runs the action from
                // argument. The action runs whether the load returns directly, resumes or throws,
                // and a thrown error is rethrown after it.
                val effect = argument as Action
                if (label == 0) {
                    // A failed result on first entry is thrown here, before the try, so the action
                    // does not run.
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    if (label == 0) {
                        val loader = receiver as SetLoader
                        label = 1
                        if (loader.load(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                    }
                } catch (e: Throwable) {
                    effect.invoke()
                    throw e
                }
                effect.invoke()

                return Unit
            }
            else -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    // Every other case index collects the receiver's StateStream into
                    // CaseCollector kind 24 over argument. Like case 23, it then reaches
                    // FlowErrors.neverCompletes.
                    val stream = receiver as StateStream
                    val collector = CaseCollector(24, argument)
                    label = 1
                    if (stream.collect(collector, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                FlowErrors.neverCompletes()
                return null
            }
        }
        return null
    }
}
