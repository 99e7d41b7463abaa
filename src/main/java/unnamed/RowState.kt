package unnamed

/** A row of a settings list; its label is the key its value is saved under. */
open class RowState(@JvmField val label: String)
