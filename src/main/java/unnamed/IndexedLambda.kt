package unnamed

/** Lazy factories by index: 6 makes the browser's NomadPageController. */
class IndexedLambda(private val capture: Any?, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        6 -> NomadPageController(capture as BrowserViewModel)
        else -> throw IllegalStateException("IndexedLambda case $caseIndex")
    }
}
