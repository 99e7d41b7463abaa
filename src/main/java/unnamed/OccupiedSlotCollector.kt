/*
 * Scans the table's control-byte bitmaps one 64-bit word at a time and emits the value of every
 * occupied slot. Before each emit, that slot's index is written into the shared cursor.
 */
package unnamed

@Suppress("unused")
class OccupiedSlotCollector<V>(private val table: SlotTable<V>, private val index: SlotCursor) {
    suspend operator fun invoke(collector: PacketCollector<V>) {
        with(table.storage) {
            // The final bitmap word is never scanned.
            val numWords = bitmaps.size - 1
            if (numWords > 0) {
                for (word in 0 until numWords) {
                    var i = bitmaps[word]
                    // every slot of this word is empty or deleted
                    if (i.inv().shl(7) and i and 0x8080808080808080uL.toLong() == 0x8080808080808080uL.toLong()) {
                        continue
                    }

                    // The last scanned word checks only its low 7 bytes, and the loop stops after
                    // it.
                    val maxBits = if (word >= numWords - 1) 7 else 8
                    for (bit in 0 until maxBits) {
                        // a control byte below 0x80 marks an occupied slot
                        if (i.and(0xFF) < 128L) {
                            // A slot index is word times 8 plus byte position, so word 2, byte 3
                            // gives 19.
                            index.position = (word shl 3) or bit
                            collector.emit(values[index.position])
                        }

                        // Brings the next control byte into the low 8 bits.
                        i = i shr 8
                    }

                    if (maxBits != 8) {
                        break
                    }
                }
            }
        }
    }
}
