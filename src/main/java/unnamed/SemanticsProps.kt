package unnamed

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo

/** Compose ui semantics: the progress-bar range a progress indicator sets. */
object SemanticsProps {
    @JvmStatic
    fun setProgressRange(receiver: SemanticsPropertyReceiver, range: ProgressRange) {
        receiver.progressBarRangeInfo = range.info
    }
}

/** Compose ui's ProgressBarRangeInfo(current, range, steps), built in the callers' form. */
class ProgressRange(current: Float, range: ClosedFloatingPointRange<Float>, steps: Int) {
    @JvmField
    val info = ProgressBarRangeInfo(current, range, steps)
}

/** Kotlin's closed float range start..endInclusive. */
class FloatRange(start: Float, endInclusive: Float) : ClosedFloatingPointRange<Float> by start..endInclusive
