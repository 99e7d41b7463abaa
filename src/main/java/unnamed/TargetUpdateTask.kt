/*
 * Drives a transition controller toward a new target and suspends until it finishes. When the
 * target equals the previous one, the pending request is cleared and the call returns at once if
 * the controller already shows that target. Otherwise the controller is reset, then the sink and
 * controller take the new target. After that comes the shared clock step, waiting and finish.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class TargetUpdateTask(
    private val target: Any?,
    private val previous: Any?,
    private val controller: TransitionController,
    private val sink: TransitionSink,
    private val rate: Float,
) {
    suspend fun run(scope: CoroutineScope) {
        if (target != previous) {
            TransitionController.reset(controller)
        } else {
            controller.pending = null
            if (controller.currentTarget.getValue() == target) {
                return
            }
        }
        val unchanged = target == previous
        // The sink gets the new target, its rate and position 0 only when the target changed. The
        // controller's rate is applied in both cases.
        if (!unchanged) {
            sink.setTarget(target)
            sink.setPosition(0L)
            controller.target.setValue(target)
            sink.setRate(rate)
        }
        controller.applyRate(rate)
        // With the clock running, frames come from a ClockTask launched on the caller's scope;
        // otherwise lastFrameTime is set to Long.MIN_VALUE, so the next frame starts from a
        // cleared time.
        if (controller.clock.isRunning()) {
            CoroutineLauncher.launchDefault(scope, null, null, ClockTask(10, null, controller), 3)
        } else {
            controller.lastFrameTime = Long.MIN_VALUE
        }
        TransitionController.awaitCompletion(controller)
        controller.finish()
    }
}
