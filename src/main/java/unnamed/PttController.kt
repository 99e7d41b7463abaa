package unnamed

/** What the push-to-talk button does: transmit while it is held down. */
interface PttController {
    fun onPress()

    fun onRelease()
}
