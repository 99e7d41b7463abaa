package unnamed

/**
 * Yields the keys held by this set: first the keys stored below the base offset,
 * then the set bits of the lower word and of the upper word, relative to the base offset.
 */
fun BitmaskIdSet.bitmaskKeys(): Sequence<Long> = sequence {
    val below = belowKeys
    if (below != null) {
        for (key in below) {
            yield(key)
        }
    }

    // lower word: keys baseOffset .. baseOffset + 63
    if (lowerBits != 0L) {
        // Example: baseOffset 100 with lowerBits 0b101 yields 100 and 102. Within each word, keys
        // come out in ascending bit order.
        for (bit in 0 until 64) {
            if (((1L shl bit) and lowerBits) != 0L) {
                yield(bit + baseOffset)
            }
        }
    }

    // upper word: keys baseOffset + 64 .. baseOffset + 127
    if (upperBits != 0L) {
        for (bit in 0 until 64) {
            if (((1L shl bit) and upperBits) != 0L) {
                // Upper bit 3 yields baseOffset + 67.
                yield(bit + baseOffset + 64L)
            }
        }
    }
}
