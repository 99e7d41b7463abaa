package unnamed

/**
 * How long a location share lasts, picked when sharing starts; the default sharing duration
 * setting keeps its name. [millis] is null for a share that lasts until it is stopped.
 */
enum class LocationData(val millis: Long?) {
    FIFTEEN_MINUTES(15L * 60 * 1000),
    ONE_HOUR(60L * 60 * 1000),
    FOUR_HOURS(4L * 60 * 60 * 1000),
    INDEFINITE(null),
}
