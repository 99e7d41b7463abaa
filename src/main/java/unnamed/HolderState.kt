package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/** An action kept until the next step of one either way (onStepChanged runs it). */
class HolderState {
    fun interface Action {
        suspend fun execute()
    }

    var pendingAction: Action? = null

    /** The last step taken, as snapshot state, so a snapshot flow sees each change (BranchingSuspendLambda 15). */
    var step by mutableIntStateOf(0)
}
