package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Block run in a [PositionScope] that applies [index] and [offset] to [owner].
 */
fun applyPositionBlock(owner: PositionState, index: Int, offset: Int): suspend PositionScope.() -> Unit = {
    owner.applyPosition(index, offset)
}

/**
 * Block run in a coroutine that moves [owner] to [index].
 */
fun moveToBlock(owner: PositionState, index: Int): suspend CoroutineScope.() -> Unit = {
    PositionState.moveTo(owner, index)
}
