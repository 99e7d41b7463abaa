/*
 * One Flow class whose collect behaviour is chosen by the integer kind, with source cast to the
 * type that kind expects. Most kinds wrap the collector and collect an upstream. Others emit array
 * elements or a single value, run a suspend block under a checked collector, collect a shared
 * source, or combine an array of flows. A source of the wrong type fails with ClassCastException
 * only when collection starts.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowDispatcher(val kind: Int, val source: Any?) : Flow<Any?> {
	@Suppress("UNCHECKED_CAST")
	override suspend fun collect(collector: FlowCollector<Any?>) {
		when (kind) {
			0 -> (source as FlowDispatcher).collect(ForwardingCollector(collector, 2))
			1 -> (source as SourceFlow).collect(ForwardingCollector(collector, 3))
			2 -> {
				val ph = source as DelegatingFlow
				ph.upstream.collect(ForwardingCollector(collector, 6))
			}
			3 -> coroutineScope(ScopedCollectBlock(source as ScopedFlow, collector, null, 0))
			4 -> {
				for (element in source as Array<*>) {
					collector.emit(element)
				}
			}
			// The whole source is emitted once as a single value, even when it is null.
			5 -> collector.emit(source)
			6 -> {
				// The collector stops the upstream by throwing an exception tagged with this owner.
				val owner = Any()
				val counter = CountHolder(0)
				try {
					(source as UpstreamFlow).collect(AbortingCollector(counter, collector, owner, 8))
				} catch (e: FlowAbortedException) {
					// Only the abort thrown for this collection's own owner ends it quietly;
					// aborts from any other collection, even a nested one of the same kind, keep
					// propagating.
					if (e.owner !== owner) {
						throw e
					}
				}
			}
			7 -> (source as MappedFlow).collect(ForwardingCollector(collector, 15))
			8 -> {
				val checked = CheckedCollector(collector, coroutineContext)
				try {
					(source as suspend (FlowCollector<Any?>) -> Unit).invoke(checked)
				} finally {
					// This runs in finally, so it happens even when the block throws or is
					// cancelled.
					checked.releaseIntercepted()
				}
			}
			9 -> collectShared(source as SharedSource, StatefulCollector(ValueHolder(0), collector))
			else -> {
				val flows = source as Array<Flow<Any?>>
				combineFlows(collector, FlowArrayFactory(26, flows), CombineTransform(3, 4, null), flows)
			}
		}
	}
}
