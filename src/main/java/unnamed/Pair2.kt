package unnamed

/** The callers' name for kotlin's Pair of untyped values. */
typealias Pair2 = Pair<Any?, Any?>
