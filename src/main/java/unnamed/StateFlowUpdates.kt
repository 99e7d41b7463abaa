package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The state flow's own updateState(expected, value) as the settings bodies call it on a
 * kotlinx-coroutines MutableStateFlow: a null expected value sets unconditionally, any other one
 * compares and sets (as MutableStateCell.updateState).
 */
fun <T> MutableStateFlow<T>.updateState(expected: T?, value: T): Boolean {
    if (expected == null) {
        this.value = value
        return true
    }
    return compareAndSet(expected, value)
}
