package unnamed

/**
 * How images are shrunk before they are sent: the longest side in pixels and the JPEG quality.
 * AUTO is the setting that leaves the choice to the app, which settles on MEDIUM's sizes.
 */
enum class ImageCompressionPreset(val maxDimensionPx: Int, val quality: Int) {
    AUTO(1024, 75),
    MEDIUM(1024, 75),
}
