package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first

/** The callers' name for kotlinx-coroutines FlowKt: x asStateFlow, I first, F distinctUntilChanged. */
object ou3 {
	@JvmStatic
	fun <T> x(state: MutableStateFlow<T>): StateFlow<T> = state.asStateFlow()

	suspend fun <T> I(flow: Flow<T>): T = flow.first()

	@JvmStatic
	fun <T> F(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()
}
