package unnamed

/** A place the address search found: its name as shown and its coordinates. */
data class GeocodeResult(
    val displayName: String,
    val lat: Double,
    val lon: Double,
)
