package unnamed

/** An action kept until the next step of one either way (onStepChanged runs it). */
class HolderState {
    fun interface Action {
        suspend fun execute()
    }

    var pendingAction: Action? = null
}
