package unnamed

/** Frequency bands an RNode's radio is built for. */
enum class Band(private val title: String) {
    BAND_433("433 MHz"),
    BAND_868_915("868/915 MHz"),
    ;

    fun displayName(): String = title
}
