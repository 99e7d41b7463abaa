package unnamed

/** Hides what the attachment panel replaces (MultiTask 10): the soft keyboard. */
interface DismissCallback {
    fun dismiss()
}
