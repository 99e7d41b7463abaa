package unnamed

/** Which panel the chat shows under its input: none, or the attachment panel (MultiTask 10). */
enum class SheetPanel { NONE, PANEL }
