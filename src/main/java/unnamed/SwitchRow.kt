package unnamed

/** A settings row with a text field whose trimmed text is saved (ActionDispatcher 27). */
class SwitchRow(label: String) : RowState(label)
