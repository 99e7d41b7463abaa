/*
 * Walks a linked list kept in a scan source's heap and emits each entry's value to a collector,
 * suspending whenever the collector does. The list starts at the heap's head and ends at the index
 * Int.MAX_VALUE. Before each emit the loop stores its locals and the already computed next index
 * in fields and sets label 1, so a resume continues with the following entry. indexRef.index is
 * set to the current entry before it is emitted.
 */
package unnamed

import unnamed.Results as ResultKt


class PacketScheduleLoop : SuspendLambda, SuspendFunction2 {
	/**
	 * These four fields hold the loop locals across the suspension at emit and are read back only
	 * when label is 1.
	 */
	var savedRef: IndexRef? = null
	var savedSource: ScanSource? = null
	var savedLinks: LongArray? = null
	var savedIndex: Int = 0
	var label: Int = 0
	var collector: Any? = null
	val source: ScanSource
	val indexRef: IndexRef

	constructor(source: ScanSource, indexRef: IndexRef, completion: Continuation3) : super(2, completion) {
		this.source = source
		this.indexRef = indexRef
	}

	override fun create(value: Any?, completion: Continuation3): Continuation3 {
		val packetScheduleLoop = PacketScheduleLoop(source, indexRef, completion)
		packetScheduleLoop.collector = value
		return packetScheduleLoop
	}

	override fun invoke(p1: Any?, p2: Any?): Any? {
		return (create(p1 as PacketCollector, p2 as Continuation3) as PacketScheduleLoop).invokeSuspend(Unit)
	}

	override fun invokeSuspend(result: Any?): Any? {
		val coroutine_suspended = CoroutineSingletons.COROUTINE_SUSPENDED
		var valueInt: Int
		var array: LongArray
		var scheduleQueue: ScanSource
		var packetHeapPool4: IndexRef
		var FlowCollector: PacketCollector
		when {
			label != 0 -> {
				if (label != 1) {
					CoroutineErrors.fail("call to 'resume' before 'invoke' with coroutine")
					return null
				}
				// savedIndex already points at the next entry, so resuming does not emit the same
				// entry twice.
				valueInt = savedIndex
				array = savedLinks!!
				scheduleQueue = savedSource!!
				packetHeapPool4 = savedRef!!
				FlowCollector = collector as PacketCollector
				ResultKt.throwOnFailure(result)
			}
			else -> {
				ResultKt.throwOnFailure(result)
				FlowCollector = collector as PacketCollector
				scheduleQueue = source
				val packetHeapPool = scheduleQueue.heap
				// The links array is captured once here and reused for the rest of the walk, while
				// values are read through scheduleQueue.heap for each entry.
				array = packetHeapPool.links
				valueInt = packetHeapPool.head
				packetHeapPool4 = indexRef
			}
		}
		while (valueInt != Int.MAX_VALUE) {
			// The index of the next entry is kept in bits 31..61 of the current link.
			var valueInt2 = array[valueInt]
			// Example: a link of 1 shl 31 shifts down to 1, so the next entry is index 1.
			valueInt2 = valueInt2 shr 31
			valueInt2 = valueInt2 and Int.MAX_VALUE.toLong()
			packetHeapPool4.index = valueInt
			val receivedPacket = scheduleQueue.heap.values[valueInt]
			collector = FlowCollector
			savedRef = packetHeapPool4
			savedSource = scheduleQueue
			savedLinks = array
			savedIndex = valueInt2.toInt()
			label = 1
			if (FlowCollector.emit(this, receivedPacket) === coroutine_suspended) return coroutine_suspended
			valueInt = valueInt2.toInt()
		}
		return Unit
	}
}
