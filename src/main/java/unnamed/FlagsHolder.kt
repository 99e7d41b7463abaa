package unnamed

/** A set of on/off settings stored together as the bits of one number. */
data class FlagsHolder(val bits: Int) {
    fun encoded(): Int = bits
}
