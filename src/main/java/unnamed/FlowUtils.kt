/*
 * Thin forwards from names callable in Java to kotlinx-coroutines flow operators and Kotlin map
 * builders, plus one composable entry for the offline maps screen. first and collectLatest are
 * suspend functions without JvmStatic, so Java reaches them through the object instance and passes
 * a continuation.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The callers' name for kotlinx-coroutines flow operators and kotlin's map builders. */
object FlowUtils {
	/**
	 * The view still reflects every later write to state, but it cannot be written through.
	 */
	@JvmStatic
	fun <T> readOnly(state: MutableStateFlow<T>): StateFlow<T> = state.asStateFlow()

	/**
	 * Exposes the cell's underlying flow through the same read-only view.
	 */
	@JvmStatic
	fun readOnly(state: MutableStateCell): StateFlow<Any?> = readOnly<Any?>(state.flow)

	/** collector.emitAll(flow) for a state machine that passes its own continuation. */
	@JvmStatic
	fun emitAll(collector: FlowCollector<Any?>?, flow: Flow<Any?>, continuation: Continuation<Unit>): Any? =
		suspend { collector!!.emitAll(flow) }.startCoroutineUninterceptedOrReturn(continuation)

	/**
	 * Emits nothing until all three flows have emitted, then emits again with the latest of each
	 * whenever any one of them emits.
	 */
	@JvmStatic
	fun <A, B, C, R> combine(
		first: Flow<A>,
		second: Flow<B>,
		third: Flow<C>,
		transform: suspend (A, B, C) -> R,
	): Flow<R> = kotlinx.coroutines.flow.combine(first, second, third, transform)

	/**
	 * A value equal to the one just emitted is dropped; the first value always passes.
	 */
	@JvmStatic
	fun <T> distinctUntilChanged(flow: Flow<T>): Flow<T> = flow.distinctUntilChanged()

	/**
	 * A new upstream value cancels a transform still running for the previous one.
	 */
	@OptIn(ExperimentalCoroutinesApi::class)
	@JvmStatic
	fun <T, R> mapLatest(flow: Flow<T>, transform: suspend (T) -> R): Flow<R> = flow.mapLatest(transform)

	/**
	 * Throws NoSuchElementException when the flow completes without emitting.
	 */
	suspend fun <T> first(flow: Flow<T>): T = flow.first()

	/**
	 * As with mapLatest, a new value cancels the action still running for the previous one.
	 */
	suspend fun <T> collectLatest(flow: Flow<T>, action: suspend (T) -> Unit) = flow.collectLatest(action)

	/**
	 * Returns a separate map, so later changes to the input do not show in it.
	 */
	@JvmStatic
	fun <K, V> copyMap(map: Map<K, V>): Map<K, V> = map.toMap()

	/**
	 * With duplicate keys the last pair wins, and the entries keep their given order.
	 */
	@JvmStatic
	fun <K, V> mapOf(pairs: Array<Pair<K, V>>): Map<K, V> = kotlin.collections.mapOf(*pairs)

	/** The offline maps screen (the route offline_maps). */
	@JvmStatic
	@Composable
	fun collect(onNavigateBack: ActionCallback2, onDownloadNew: ActionCallback2, onUpdateRegion: ArgCallback, modifier: Modifier?) =
		OfflineMapsScreen(onNavigateBack, onDownloadNew, onUpdateRegion, modifier)
}
