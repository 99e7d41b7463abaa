package unnamed

/** The LXMF destination aspects whose announces the app wants from Transport. */
object KnownAspects {
    @JvmField
    val ALL: List<String> = listOf("lxmf.delivery", "lxmf.propagation", "nomadnetwork.node")
}
