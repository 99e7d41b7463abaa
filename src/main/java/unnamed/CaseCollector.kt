package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Flow collectors merged into one class; [case] selects the body and [target] is what it
 * captured. Case 22 (the settings view model's collection of its settings, BridgeSuspendLambda 10)
 * keeps each emitted value in the target state.
 */
class CaseCollector(private val case: Int, private val target: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (case) {
            22 -> (target as MutableStateFlow<Any?>).value = value
            else -> throw IllegalStateException("CaseCollector case $case")
        }
    }
}
