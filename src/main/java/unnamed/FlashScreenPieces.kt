package unnamed

import androidx.compose.runtime.MutableState

/** Where the flasher screen stands (ComposeLambdaContent 24): no button while flashing, Done once complete. */
enum class FlashStep { READY, FLASH_PROGRESS, COMPLETE }

/** The flasher screen's state: its [step]. */
data class FlashUiState(@JvmField val step: FlashStep = FlashStep.READY)

/** What starts the flash the screen shows (ComposeLambdaContent 24); onDone runs once it has finished. */
fun interface FlashStateHolder {
    fun startFlash(onDone: (Boolean) -> Unit)
}

/**
 * The flasher's start click (kind 0, ComposeLambdaContent 24): the step moves to FLASH_PROGRESS and
 * the holder starts the flash; a flash that finishes moves it to COMPLETE, one that fails back to
 * READY. The case hands it the screen's onComplete too, which only the COMPLETE step's Done runs.
 */
class FlashClickHandler(
    @Suppress("UNUSED_PARAMETER") onComplete: () -> Unit,
    private val holder: FlashStateHolder,
    private val state: MutableState<FlashUiState>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        state.value = FlashUiState(FlashStep.FLASH_PROGRESS)
        holder.startFlash { ok -> state.value = FlashUiState(if (ok) FlashStep.COMPLETE else FlashStep.READY) }
    }
}
