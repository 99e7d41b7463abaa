package unnamed

/** Which attachment picker the chat screen has open; NONE once a pick was asked for (ActionDispatcher 28). */
enum class PickerState {
    NONE,
}
