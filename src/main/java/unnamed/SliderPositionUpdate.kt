/*
 * Runs one playback slider action chosen by mode: animate to full or empty by play state, follow
 * the playback position, or toggle between play and pause.
 */
package unnamed

class SliderPositionUpdate(
    val mode: Int,
    val viewModel: PlaybackController
) {
    suspend operator fun invoke() {
        val vm = viewModel
        when (mode) {
            0 -> {
                val target = if (vm.isPlaying) 1.0f else 0.0f
                vm.progressState.animator.animateTo(target)
            }
            1 -> {
                // Only follow the playback position while no animation is running.
                if (!vm.progressState.animator.isRunning) {
                    val nowSeconds = vm.position.current()
                    val totalSeconds = vm.duration()
                    // Progress is position over duration, so 30 of 120 seconds animates to 0.25.
                    val progress = (nowSeconds / totalSeconds).toFloat()
                    vm.progressState.animator.animateTo(progress)
                }
            }
            else -> {
                // A paused player resumes; a playing one pauses.
                if (!vm.isPlaying) {
                    vm.resume()
                    return
                }
                PlaybackController.pause(vm)
            }
        }
    }
}
