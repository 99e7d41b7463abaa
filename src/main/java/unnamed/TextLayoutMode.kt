package unnamed

/** How the page browser lays out a page's text. */
enum class TextLayoutMode {
    /** Fixed-width text scaled down to fit the screen. */
    MONOSPACE_ZOOM,

    /** Fixed-width text at full size, scrolled sideways. */
    MONOSPACE_SCROLL,

    /** Proportional text wrapped at the screen's width. */
    PROPORTIONAL_WRAP,
}
