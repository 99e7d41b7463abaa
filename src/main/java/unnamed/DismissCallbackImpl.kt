package unnamed

/** The keyboard's DismissCallback, over Compose's software keyboard controller. */
class DismissCallbackImpl(
    private val keyboard: androidx.compose.ui.platform.SoftwareKeyboardController,
) : DismissCallback {
    override fun dismiss() = keyboard.hide()
}
