/*
 * Runs many small suspend bodies behind one coroutine-lambda type, choosing the body by caseIndex
 * and resuming it through a label-driven state machine. A caller builds an instance with one of
 * three constructors. invoke (or the coroutine machinery) then calls create to get a fresh copy
 * bound to a new continuation and runs invokeSuspend on that copy. The bodies answer IPC callbacks
 * from server objects, save settings and update a UI state flow, time out a pending message, emit
 * a value, react to call-state changes and clear a view's composition tag. Each body reads label:
 * 0 means first entry, 1 means resumption after a suspension, and any other value takes the
 * illegal-state path. receiver and argument hold the per-case inputs and are read on both entries,
 * so they must stay set from start to resume unless a case clears them itself.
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

// One suspend block class shared by many call sites: caseIndex picks the body,
// label is the point at which a suspended body resumes.
class BridgeSuspendLambda : SuspendLambdaBase, BinaryFunction {

    /**
     * Stays 0 until a body is about to make its suspending call, then becomes 1 so a later resume
     * runs the code after that call; no body uses any other value.
     */
    @JvmField
    var label: Int = 0

    /**
     * Selects the body in both create and invokeSuspend; it is fixed at construction and copied
     * into every instance create builds.
     */
    @JvmField
    val caseIndex: Int

    /**
     * Per-case input such as a server object, a settings value, a set of ids, an emitter or a
     * view; each body casts it to its own type, so a caseIndex paired with the wrong kind of
     * argument fails with ClassCastException on first run.
     */
    @JvmField
    val argument: Any?

    @JvmField
    var receiver: Any? = null

    /**
     * Suits the IPC bodies 2 to 9: callback becomes receiver, which they cast to a callback
     * interface, and server becomes argument, which they cast to a server object to reach its
     * impl.
     */
    constructor(callback: IInterface?, c: Continuation<Any?>?, server: Binder?, caseIndex: Int) : super(2, c) {
        this.caseIndex = caseIndex
        this.receiver = callback
        this.argument = server
    }

    /**
     * Leaves receiver null; create uses this form for case 15 and as the base for cases 24 and 26,
     * which then set receiver from the invocation value.
     */
    constructor(caseIndex: Int, c: Continuation<Any?>?, argument: Any?) : super(2, c) {
        this.caseIndex = caseIndex
        this.argument = argument
    }

    /**
     * General form that sets both inputs; create uses it for every caseIndex other than 15, 24 and
     * 26.
     */
    constructor(receiver: Any?, argument: Any?, c: Continuation<Any?>?, caseIndex: Int) : super(2, c) {
        this.caseIndex = caseIndex
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Returns a new instance rather than reusing this one, so each invocation starts with label 0
     * and this instance can be invoked again. Case 15 keeps only argument, cases 24 and 26 take p
     * as receiver, and all others copy receiver and argument. Example: a case-26 lambda invoked
     * with value v yields a copy whose receiver is v, which its body then emits.
     */
    override fun create(p: Any?, c: Continuation<*>): Continuation<kotlin.Unit> {
        @Suppress("UNCHECKED_CAST")
        val completion = c as Continuation<Any?>
        return when (caseIndex) {
            15 -> BridgeSuspendLambda(15, completion, argument)
            // These bodies take the invocation value as their receiver.
            24, 26 -> BridgeSuspendLambda(caseIndex, completion, argument).also {
                it.receiver = p
            }
            else -> BridgeSuspendLambda(receiver, argument, completion, caseIndex)
        }
    }

    /**
     * p2 must be a Continuation or the cast throws. The fresh copy runs once with a successful
     * Unit input, so the return value is either the body's result or COROUTINE_SUSPENDED when the
     * body is waiting.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as BridgeSuspendLambda).invokeSuspend(Result.success(kotlin.Unit))
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(boxed: Result<Any?>): Any? { val result = ResultBox.raw(boxed)
        when (caseIndex) {
            // Cases 2 to 9 share one template: check label, call one impl method through the
            // server in argument, then pass the value to the callback in receiver. Failures go to
            // onError, and the body still completes with Unit.
            2 -> {
                val callback = receiver as IRnsByteArrayCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    // Any label other than 0 or 1 means a resume without a matching start; the
                    // body returns null without touching the callback.
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsCore).impl
                        // label is set before the call so that if the call suspends, the resume
                        // goes to the else branch below and takes result as the returned value.
                        label = 1
                        // The block runs directly on this continuation. It either returns its
                        // value at once, or returns COROUTINE_SUSPENDED and later re-enters
                        // invokeSuspend with the value.
                        res = (suspend { impl.requestBytes() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // On resume, a failed call is rethrown here so it reaches the outer catch
                        // and is reported through onError.
                        Results.throwOnFailure(result)
                        res = result
                    }
                    val bytes = res as kotlin.ByteArray?
                    try {
                        // A RemoteException from onSuccess is swallowed here, so a client that has
                        // gone away does not also get an onError call; other exceptions from
                        // onSuccess still reach the outer catch.
                        callback.onSuccess(bytes)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        // The outer catch covers failures of the impl call, the result cast and
                        // the callback; the text for onError comes from describeError.
                        callback.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                // Unit is returned on both the success and error paths, so the coroutine always
                // completes normally and failures reach the client only through the callback.
                return Unit
            }
            3 -> {
                val callback = receiver as IRnsStringListCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsCore).impl
                        label = 1
                        res = (suspend { impl.requestStringList() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        res = result
                    }
                    // The nullable cast lets a null list through to onSuccess unchanged.
                    val list = res as kotlin.collections.List<String>?
                    try {
                        callback.onSuccess(list)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        callback.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            4 -> {
                val callback = receiver as IRnsBoolCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsCore).impl
                        label = 1
                        res = (suspend { impl.requestFlag() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        res = result
                    }
                    // The cast is non-null, so a null result throws here and is reported through
                    // onError rather than onSuccess.
                    val success = res as Boolean
                    try {
                        callback.onSuccess(success)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        callback.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            5 -> {
                val callback = receiver as IRnsStringCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsLxmf).impl
                        label = 1
                        // getOrThrow turns a failed Result into an exception inside the block. The
                        // failure therefore arrives either as a thrown exception on the direct
                        // path or as a failed result on resume, and both end in onError.
                        res = (suspend { impl.getOutboundPropagationNode().getOrThrow() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        // The block unwraps the call's Result, so a resume delivers the value itself.
                        res = result
                    }
                    Results.throwOnFailure(res)
                    val status = res as String?
                    try {
                        callback.onSuccess(status)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        callback.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            6 -> {
                val callback = receiver as IRnsResultCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    if (label == 0) {
                        val impl = (argument as ServerRnsNomadnet).impl
                        label = 1
                        // The action's return value is ignored; only success or failure matters.
                        // Success sends Bundle.EMPTY through CallbackUtils.sendSuccess, and errors
                        // go through CallbackUtils.sendError instead of a direct onError call.
                        if ((suspend { impl.performAction() }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                    }
                    CallbackUtils.sendSuccess(
                        callback,
                        Bundle.EMPTY
                    )
                } catch (t: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(t))
                }

                return Unit
            }
            7 -> {
                val scope = receiver as IRnsFloatCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsNomadnet).impl
                        label = 1
                        res = (suspend { impl.requestProgress() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        res = result
                    }
                    // Any Number is accepted and narrowed to Float; for example, a Double 0.75 is
                    // sent as 0.75f. A null or non-numeric result throws and goes to onError.
                    val p = (res as Number).toFloat()
                    try {
                        scope.onSuccess(p)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        scope.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            8 -> {
                val scope = receiver as IRnsStringCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsNomadnet).impl
                        label = 1
                        // Same template as case 5, but requestPath returns its value directly, so
                        // there is no Result to unwrap and a null path reaches onSuccess as null.
                        res = (suspend { impl.requestPath() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        res = result
                    }
                    val path = res as String?
                    try {
                        scope.onSuccess(path)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        scope.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            9 -> {
                val scope = receiver as IRnsStringListCallback
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    val res: Any?
                    if (label == 0) {
                        val impl = (argument as ServerRnsTransportAdmin).impl
                        label = 1
                        res = (suspend { impl.getAutoconnectedEndpoints() }).startCoroutineUninterceptedOrReturn(this)
                        if (res === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                        res = result
                    }
                    // toList copies any Iterable into a List for the callback; a set of two
                    // endpoints becomes a two-element list in the set's iteration order.
                    val r = (res as Iterable<String>).toList()
                    try {
                        scope.onSuccess(r)
                    } catch (_: RemoteException) {
                    }
                } catch (e: Throwable) {
                    try {
                        scope.onError(CallbackUtils.describeError(e))
                    } catch (_: RemoteException) {
                    }
                }

                return Unit
            }
            // Collects the settings flow for as long as the coroutine runs. The body has no normal
            // end: if collect returns, it calls FlowErrors.neverCompletes and returns null.
            10 -> {
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val settingsViewModel = receiver as SettingsViewModel
                    val source = settingsViewModel.settingsSource
                    // The collector receives this lambda's argument, so each settings value
                    // emitted by the flow is handled by CaseCollector case 22 together with that
                    // argument.
                    val collector = CaseCollector(22, argument)
                    label = 1
                    if (source.flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                FlowErrors.neverCompletes()
                return null
            }
            // The order is: apply the profile to the controller, persist it through the
            // preferences edit, then publish it in uiState. Any Exception along the way is logged
            // and not rethrown, so a failed edit leaves the controller changed while uiState keeps
            // its old profile.
            11 -> {
                val settingsViewModel = receiver as SettingsViewModel
                val profile = argument as BatteryProfile
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    if (label == 0) {
                        settingsViewModel.batteryProfileController.setBatteryProfile(profile)
                        val repository = settingsViewModel.settingsRepository
                        label = 1
                        // PreferenceEditBlock case 14 carries the profile into the edit; label 1
                        // lets the body resume at the uiState update once the edit finishes.
                        val edited = PreferenceEdits.edit(
                            SettingsDataStore.dataStoreOf(repository.context),
                            PreferenceEditBlock(14, null, profile),
                            this
                        )
                        if (edited === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                    }
                    val sox = settingsViewModel.uiState
                    // Retries until compareAndSet succeeds: if another writer replaces uiState
                    // between the read and the set, the copy is rebuilt from the newer value, so
                    // that writer's change is kept.
                    while (true) {
                        val value = sox.value
                        // Builds a copy of the current state that carries profile; the other
                        // arguments go to copyWithDefaults unchanged on every retry.
                        val newValue = SettingsState.copyWithDefaults(
                            value as SettingsState, null, null, false, false, null, null, null, null, false,
                            null, false, false, false, false, null, false, false, null, null, null, null,
                            false, false, null, false, false, false, false, null, null, 0, false, false,
                            false, false, false, 0, null, null, false, false, profile, 0, false, false, null,
                            0, null, false, false, 0, null, false, false, null, null, null, null, null,
                            null, null, null, false, false, -1, -513, 1048575
                        )
                        if (sox.compareAndSet(value, newValue)) {
                            break
                        }
                    }

                    Log.d(
                        "SettingsViewModel",
                        "Battery profile set to $profile"
                    )
                } catch (e: Exception) {
                    // Only Exception is caught, so Errors thrown by the controller, the edit or
                    // the state update still propagate out of the coroutine.
                    Log.e(
                        "SettingsViewModel",
                        "Failed to apply battery profile $profile",
                        e
                    )
                }

                return Unit
            }
            // Persists the preset first and logs it. AUTO then resets the preset through
            // SettingsViewModel.resetCompressionPreset, while any other preset is copied into
            // uiState.
            12 -> {
                val settingsViewModel = receiver as SettingsViewModel
                val imagePreset = argument as ImageCompressionPreset
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val repository = settingsViewModel.settingsRepository
                    label = 1
                    val edited = PreferenceEdits.edit(
                        SettingsDataStore.dataStoreOf(repository.context),
                        PreferenceEditBlock(15, null, imagePreset),
                        this
                    )
                    if (edited === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Reached both directly after the edit and on resume, so the log and the state
                // update happen only after the preset has been stored.
                Logs.debugWithText(
                    "Image compression preset set to: ",
                    imagePreset.name,
                    "SettingsViewModel"
                )
                if (imagePreset == ImageCompressionPreset.AUTO) {
                    SettingsViewModel.resetCompressionPreset(settingsViewModel)
                } else {
                    val state = settingsViewModel.uiState
                    val updated = SettingsState.copyWithDefaults(
                        state.value as SettingsState, null, null, false, false, null, null, null, null, false,
                        null, false, false, false, false, null, false, false, null, null, null, null, false,
                        false, null, false, false, false, false, null, null, 0, false, false, false, false,
                        false, 0, null, null, false, false, false, 0, false, false, null, 0, null, false,
                        false, 0, null, false, false, null, null, null, null, imagePreset, null, null, null, false,
                        false, -1, -67108865, 1048575
                    )
                    // Unlike case 11, this is a single read followed by a plain set with no retry
                    // loop.
                    state.value = updated
                }

                return Unit
            }
            // Saves the allowed requester ids through the telemetry manager and then logs how many
            // there were; for example, a set of three ids logs the count 3, and an empty set logs
            // 0.
            13 -> {
                val ids = argument as Set<String>
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val telemetryCollectorManager: TelemetryCollectorManager =
                        (receiver as SettingsViewModel).telemetryCollectorManager
                    label = 1
                    // The manager is read from receiver only on first entry; on resume the body
                    // goes straight to the log, which needs only ids from argument.
                    if ((suspend { telemetryCollectorManager.setAllowedRequesters(ids) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Logs.debugWithCount(
                    ids.size,
                    "Telemetry allowed requesters saved: ",
                    "SettingsViewModel"
                )
                return Unit
            }
            // Saves the theme through the settings repository, then logs its display name; the log
            // line runs only after the save returns or resumes without failure.
            14 -> {
                val p = argument as ThemeChoice
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    val repository = (receiver as SettingsViewModel).settingsRepository
                    label = 1
                    if ((suspend { repository.saveTheme(p) }).startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                Logs.debugWithText(
                    "Theme changed to: ",
                    p.displayName(),
                    "SettingsViewModel"
                )
                return Unit
            }
            // Waits for a time that depends on the message's duration and on accessibility
            // settings, then dismisses the message. A null pending message ends the body at once
            // with no delay.
            18 -> {
                val timeSuggestion = receiver as PendingMessage?
                if (label == 0) {
                    Results.throwOnFailure(result)
                    if (timeSuggestion == null) {
                        return Unit
                    }
                    val content = timeSuggestion.visuals
                    val duration = content.duration
                    val hasAction = content.actionLabel != null
                    val access = argument as AccessibilityAccess?
                    var delay = Long.MAX_VALUE
                    // Example: Short gives 4000 ms and Long gives 10000 ms; with no accessibility
                    // access, delay is exactly that value.
                    val baseDelay: Long = when (duration) {
                        MessageDuration.Indefinite -> Long.MAX_VALUE
                        MessageDuration.Long -> 10000L
                        MessageDuration.Short -> 4000L
                        else -> {
                            // A duration outside the three handled values goes to NoBranch.fail,
                            // and the body returns null.
                            NoBranch.fail()
                            return null
                        }
                    }
                    if (access != null) {
                        val accessibilityManager: AccessibilityManager =
                            (access as PlatformAccessibilityAccess).accessibilityManager
                        // Only finite base delays are adjusted. Indefinite's Long.MAX_VALUE cannot
                        // go through toInt, so it skips this branch and is used as-is.
                        if (baseDelay < 2147483647L) {
                            // contentFlags is 3, or 7 when the message has an action label, and is
                            // passed unchanged to the recommended-timeout lookup.
                            var contentFlags = 3
                            if (hasAction) {
                                contentFlags = 7
                            }
                            if (Build.VERSION.SDK_INT >= 29) {
                                val recommended = AccessibilityTimeouts.recommendedTimeout(
                                    accessibilityManager,
                                    baseDelay.toInt(),
                                    contentFlags
                                )
                                // If the lookup returns Int.MAX_VALUE, delay keeps its initial
                                // Long.MAX_VALUE; otherwise the recommended value replaces the
                                // base. Example: base 4000 with a recommendation of 6000 waits
                                // 6000 ms.
                                if (recommended != Int.MAX_VALUE) {
                                    delay = recommended.toLong()
                                }
                            } else if (!hasAction || !accessibilityManager.isTouchExplorationEnabled) {
                                delay = baseDelay
                            }
                        } else {
                            delay = baseDelay
                        }
                    } else {
                        delay = baseDelay
                    }
                    label = 1
                    // Suspends for the computed delay; label 1 makes the resume go straight to the
                    // dismiss call below.
                    if (CoroutineOps.delayFor(delay, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                } else {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                }
                // Not null here, because a null pending message returned at label 0 before any
                // delay and receiver is unchanged since.
                // The message may have been answered during the delay, so Dismissed goes only to a
                // continuation that is still active.
                timeSuggestion!!.dismiss()

                return Unit
            }
            // Emits the invocation value that create stored in receiver through the emitter in
            // argument. outcome stays Unit unless the emit suspends, and it is null on the
            // illegal-state path.
            26 -> {
                val value = receiver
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
                    val request = argument as ValueEmitter
                    // receiver is cleared before emitting, so this instance no longer holds the
                    // value while suspended; the value itself is kept in the local copy made
                    // above.
                    receiver = null
                    label = 1
                    if (request.emit(value, this) === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            // Logs every call-state change. It returns at once unless the state is CallEnded,
            // CallRejected or CallBusy; for those it waits 1500 ms and then runs the Action in
            // receiver.
            27 -> {
                val state = argument as CallStateHolder
                if (label != 0) {
                    if (label != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    Log.w(
                        "VoiceCallScreen",
                        "\uD83D\uDCDE callState changed to: " + state.getValue()
                    )
                    // The state is read again here, separately from the log line, and only this
                    // second read decides whether the body waits and ends the call.
                    val value = state.getValue()
                    if (value !is CallEnded && value !is CallRejected && value !is CallBusy) {
                        return Unit
                    }
                    Log.w(
                        "VoiceCallScreen",
                        "\uD83D\uDCDE Call ended/rejected/busy, navigating back in 1.5s..."
                    )
                    label = 1
                    if (CoroutineOps.delayFor(1500L, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Reached either right after a delay that finished without suspending or on
                // resume; receiver must be an Action or the cast throws.
                Log.w("VoiceCallScreen", "\uD83D\uDCDE Calling onEndCall()...")
                (receiver as Action).invoke()
                return Unit
            }
            // Waits until scope's currentState satisfies StatePredicate(2, 5, null), then removes
            // the view's composition-context tag. The tag is removed on normal completion and also
            // when the wait fails, which includes cancellation, before the exception is rethrown.
            28 -> {
                val scope = receiver as CompositionHost
                val view = argument as View
                if (label == 0) {
                    Results.throwOnFailure(result)
                } else if (label != 1) {
                    Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                try {
                    if (label == 0) {
                        label = 1
                        val awaited = FlowWaits.awaitFirst(
                            scope.currentState,
                            StatePredicate(2, 5, null),
                            this
                        )
                        if (awaited === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        Results.throwOnFailure(result)
                    }
                } catch (e: Throwable) {
                    // The tag is cleared only while it still refers to this scope, so a view that
                    // was given a different composition context in the meantime keeps it.
                    if (ViewCompositionTags.compositionContextOf(view) === scope) {
                        view.setTag(
                            R.id.androidx_compose_ui_view_composition_context,
                            null
                        )
                    }
                    throw e
                }
                // Same identity check on the normal path, reached after the predicate matches
                // either immediately or on resume.
                if (ViewCompositionTags.compositionContextOf(view) === scope) {
                    view.setTag(
                        R.id.androidx_compose_ui_view_composition_context,
                        null
                    )
                }

                return Unit
            }
            else -> {
                // Cases 0, 1, 19-21, 24, 25 and the old default are kept in
                // BridgeSuspendLambdaLibraryCases, out of the build; no app caller constructs them.
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                // Any caseIndex not matched above ends here with a null return, whatever label
                // holds.
                return null
            }
        }
    }
}
