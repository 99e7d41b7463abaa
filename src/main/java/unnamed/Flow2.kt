package unnamed

import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.Flow

/** Compose's snapshotFlow under the name the merged blocks call it by. */
object Flow2 {
    fun <T> build(block: () -> T): Flow<T> = snapshotFlow(block)
}
