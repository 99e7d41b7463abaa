package unnamed

/** The radio settings form's state: [frequencyLabel] replaces the band's frequency range when set (a warning). */
data class RadioConfigState(@JvmField val frequencyLabel: String? = null)
