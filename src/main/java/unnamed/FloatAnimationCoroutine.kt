/*
 * Runs one of four suspend blocks, chosen by kind, that drive relay state and animations. Kind 0
 * applies or clears a relay target on a RelayState, kind 1 sets a MutableState to true and springs
 * an Animatable to factor, kind 2 animates the Animatable held by a ScopeHolder using a TextFlow
 * as the spec argument, and kind 3 repeats a frame-clock request while its scope is active. input,
 * factor and target hold the captured values, and kind 3 also reuses input and factor to keep its
 * scope and progress value across suspensions. create rebuilds an instance from these fields,
 * invoke starts it, and label marks whether the suspending call has returned.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import unnamed.CoroutineSingletons
import unnamed.SuspendLambdaBase as SuspendLambda
import unnamed.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState

// One class serves four suspend blocks; kind selects which body runs.
class FloatAnimationCoroutine(
    var input: Any?,
    var factor: Float,
    val target: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Kind 0 uses the states 0, 1 and 2, and the other kinds use 0 and 1; any other value is
     * reported as an illegal resume.
     */
    var label: Int = 0

    /**
     * Kind 0 constructor: it puts the RelayState into input and the RelayTarget into target,
     * matching the casts in invokeSuspend.
     */
    constructor(factor: Float, relayState: RelayState, relayTarget: RelayTarget, completion: Continuation<Any?>?) : this(
        relayState,
        factor,
        relayTarget,
        completion,
        0
    )

    /**
     * Kind 3 constructor: input stays null and factor stays 0 until create stores the scope and
     * the loop saves its value.
     */
    constructor(announce: Announce, continuation: Continuation<Any?>?) : this(
        null,
        0f,
        announce,
        continuation,
        3
    )

    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> =
        when (kind) {
            0 -> FloatAnimationCoroutine(factor, input as RelayState, target as RelayTarget, completion as Continuation<Any?>)
            1 -> FloatAnimationCoroutine(input as Animatable<*, *>, factor, target as MutableState<Any?>, completion as Continuation<Any?>, 1)
            2 -> FloatAnimationCoroutine(input as ScopeHolder, factor, target as TextFlow, completion as Continuation<Any?>, 2)
            else -> {
                val coroutine: FloatAnimationCoroutine = FloatAnimationCoroutine(target as Announce, completion as Continuation<Any?>)
                // value is the CoroutineScope that invoke passes to create, and kind 3 later reads
                // it back from input as its scope.
                coroutine.input = value
                coroutine
            }
        }

    override fun invoke(
        p1: CoroutineScope,
        p2: Continuation<Unit>
    ): Any? = (create(p1, p2) as FloatAnimationCoroutine).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        var temp: Any? = Unit
        when (kind) {
            0 -> {
                var relay = input as RelayState
                var factor = factor

                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        // Example: factor 0.5 calls applyRelay with the current value and then
                        // skips the clear step; factor 0 skips this call and goes to the clear
                        // step; a negative factor does neither and returns Unit.
                        if (factor > 0f) {
                            val target = relay.currentValue.value
                            label = 1
                            if (relay.applyRelay(factor, target, this) === COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        }
                    }

                    1 -> {
                        result.throwOnFailure()
                    }

                    // Label 2 means the clear step suspended and has now finished, so the block
                    // ends here.
                    2 -> {
                        result.throwOnFailure()
                        return (temp as Unit)
                    }

                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }

                // Label is set to 2 before any call is made, so a resume from the clear step lands
                // in branch 2 rather than repeating the apply step.
                if (factor == 0f) {
                    val target = target as RelayTarget
                    label = 2
                    val clearRingMethod = relay.announce
                    var relayTarget: Any? = null
                    // withContext runs only when relay.announce is non-null and either the target
                    // value or the current value differs from target; otherwise relayTarget stays
                    // null and the block returns without suspending.
                    if (clearRingMethod != null && (relay.targetValue.value != target
                                || relay.currentValue.value != target)
                    ) {
                        relayTarget = WithContextCall.withContext(relay.context, RelayBlock(relay,
                            target, clearRingMethod, null), this)
                    }
                    if (relayTarget === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return temp as Unit
            }
            1 -> {
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        val target = target as MutableState<Any?>
                        // The flag is set before the animation starts, so it reads true for the
                        // whole animation and stays true afterwards.
                        target.value = true

                        val animatable = input as Animatable<*, *>
                        val factor = factor

                        val springSpec = PhysicsProperties.spring(0.5f, 200.0f, null, 4)

                        label = 1

                        // The spring spec built above is passed along with factor as the target
                        // value, and this serves as the continuation.
                        if (AnimatableValue.animateTo(animatable, factor, springSpec, null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }

                    1 -> result.throwOnFailure()
                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return temp as Unit
            }
            2 -> {
                val CoroutineContext = input as ScopeHolder
                val factor = factor
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED

                // Unlike kind 1, no spring is built here; the TextFlow from target is passed in
                // the spec position of animateTo.
                val animatable = CoroutineContext.value as Animatable<*, *>
                val next = target as TextFlow

                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        if (AnimatableValue.animateTo(animatable, factor, next, null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        // When animateTo finishes without suspending, the block returns Unit at
                        // once.
                        return temp as Unit
                    }

                    1 -> result.throwOnFailure()
                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return temp
            }
            else -> {
                val COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED
                var floatValue: Float
                var label: CoroutineScope

                // this.label is written out because the local variable named label holds the
                // CoroutineScope.
                when (this.label) {
                    0 -> {
                        result.throwOnFailure()
                        label = this.input as CoroutineScope
                        // On the first run the starting value is read from the scope's context
                        // through ProgressValue.fromContext.
                        floatValue = ProgressValue.fromContext(label.coroutineContext)
                    }
                    1 -> {
                        // On resume, the scope and value saved before suspending are restored from
                        // the fields.
                        floatValue = this.factor
                        label = this.input as CoroutineScope
                        result.throwOnFailure()
                    }
                    else -> {
                        CoroutineErrors.reportIllegalResume("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }

                // Each pass builds a ProgressRequest from the announce and floatValue, and the
                // same floatValue is passed on every pass, because nothing in the loop changes it.
                while (label.isActive) {
                    val target = target as Announce
                    val request = ProgressRequest(target, floatValue)

                    // The scope and value must be stored before suspending, because the local
                    // variables are lost and branch 1 restores them from these fields.
                    this.input = label
                    this.factor = floatValue
                    this.label = 1

                    // The frame clock is looked up from this coroutine's own context on every
                    // pass.
                    val serviceLocator = ServiceLocator.frameClock(context)
                    if (serviceLocator.withFrame(request, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Reached only once the scope is no longer active; the block ends with Unit.
                return temp
            }
        }
    }
}
