/*
 * Holds one value in a MutableStateFlow that callers observe through collectFlow. setState
 * decides, by the type of the current value, whether a new state replaces it. update retries the
 * lambda if another thread changes the value in between.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class StateHolder {
    val stateFlow: MutableStateFlow<Any>

    constructor() {
        stateFlow = MutableStateFlow(DefaultStates.initial)
    }

    constructor(size: Int) {
        stateFlow = MutableStateFlow(IntArray(size))
    }

    suspend fun collectFlow(collector: FlowCollector<Any>): Nothing = stateFlow.collect(collector)

    fun getState(): TrackedState {
        return stateFlow.value as TrackedState
    }

    fun setState(state: TrackedState) {
        stateFlow.update {
            val current = it as TrackedState
            when {
                // Example: if the current OrderedState has order 3, a new state with order 3 is
                // ignored and one with order 4 replaces it. A LockedState is never replaced, and
                // any other type throws.
                current is ReplaceableState || current == DefaultStates.initial -> state
                // an ordered state is only replaced by one with a higher order
                current is OrderedState -> if (state.order <= current.order) current else state
                current is LockedState -> current
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
