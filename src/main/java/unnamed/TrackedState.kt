package unnamed

/** A state a [StateHolder] keeps; [order] ranks an [OrderedState] against the state that would replace it. */
interface TrackedState {
    val order: Int
}

/** A state that any next state replaces. */
data class ReplaceableState(override val order: Int) : TrackedState

/** A state that only a next state of higher order replaces. */
data class OrderedState(override val order: Int) : TrackedState

/** A state that no next state replaces. */
data class LockedState(override val order: Int) : TrackedState

object DefaultStates {
    /** The state a new holder starts in; any next state replaces it. */
    val initial: TrackedState = object : TrackedState {
        override val order = 0
    }
}
