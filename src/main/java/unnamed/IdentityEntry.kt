package unnamed

/**
 * A contact as a selectable list row: its hash and shown name, whether its key is known yet, and
 * whether it is enabled (MultiTask 3 selects it or parks a pending one, 4 opens it for editing).
 */
data class IdentityEntry(
    @JvmField val hash: String,
    @JvmField val label: String?,
    @JvmField val status: IdentityStatus?,
    @JvmField val enabled: Boolean,
)
