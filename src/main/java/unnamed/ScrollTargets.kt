package unnamed

/** The three values a screen's animators move to together (MultiTask 1). */
data class ScrollTargets(
    @JvmField val topValue: Float,
    @JvmField val midValue: Float,
    @JvmField val bottomValue: Float,
)
