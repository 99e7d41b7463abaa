/*
 * Drives Android EdgeEffect overscroll for a container from packed two-float values (x or width in
 * the high 32 bits, y or height in the low 32 bits). Pointer deltas enter through the four pull
 * methods, which turn a delta into a fraction of the container size and feed it to the matching
 * edge effect. Flings go through performFling, which relaxes stretched edges, passes the rest to
 * the content and lets the edges absorb what is left. updateSize keeps size and the edge effects'
 * sizes in step, and any change to an edge ends in invalidateState so the overscroll gets drawn
 * again.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.widget.EdgeEffect
import androidx.compose.ui.unit.Density

class OverscrollController(
    context: Context,
    val density: Density,
    initialSize: Long,
    overscrollEffect: OverscrollEffect
) {
    // Last pointer position packed as two floats (x in the high word); starts as the unspecified marker
    var lastPosition = 9205357640488583168L

    /**
     * The edge effects start from initialSize rounded to whole pixels, so they have a size before
     * the first updateSize call.
     */
    val edgeEffects = EdgeEffects(context, OverscrollMath.roundToIntSize(initialSize))

    val offsetState = MutableStateImpl(Unit, AlwaysChangedPolicy.instance)
    val isTracking = true

    // Container size packed as two floats (width in the high word)
    var size = 0L
    var pendingSize = -1L
    var isAnimating = false

    /**
     * Picks the edge strategy by SDK: on S (API 31) and later it gets no overscrollEffect, and
     * before S the legacy strategy gets it.
     */
    val edgeStrategy: EdgeStrategy =
        PointerInputNodes.create(OverscrollPointerHandler(0, this)).let { pointerNode ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectsStrategyS(pointerNode, this, edgeEffects)
            } else {
                EdgeEffectsStrategyLegacy(pointerNode, this, edgeEffects, overscrollEffect)
            }
        }

    /**
     * Releases every edge effect that exists and redraws only if at least one is still animating
     * after release; missing effects are skipped.
     */
    fun releaseEdges() {
        var needsInvalidation = false
        with(edgeEffects) {
            topEffect?.let {
                it.onRelease()
                needsInvalidation = !it.isFinished
            }
            bottomEffect?.let {
                it.onRelease()
                needsInvalidation = !it.isFinished || needsInvalidation
            }
            leftEffect?.let {
                it.onRelease()
                needsInvalidation = !it.isFinished || needsInvalidation
            }
            rightEffect?.let {
                it.onRelease()
                needsInvalidation = !it.isFinished || needsInvalidation
            }
        }
        if (needsInvalidation) invalidateState()
    }

    fun getNormalizedOffset(): Long {
        var position = lastPosition
        // Masking clears the sign bit of each packed float before comparing with the unspecified
        // marker; if no pointer position is known, the container centre is used instead.
        if ((0x7fffffff7fffffffL and position) == 9205357640488583168L) {
            position = PackedSizeGeometry.center(size)
        }
        // Example: position (50, 20) in a 100 × 80 container gives fractions (0.5, 0.25), packed
        // with x in the high word.
        val fractionX = packedX(position) / packedX(size)
        val fractionY = packedY(position) / packedY(size)
        return (fractionY.toRawBits().toLong() and 0xffffffffL) or (fractionX.toRawBits().toLong() shl 32)
    }

    /**
     * Writes the same Unit value on every call, so whether observers redraw depends on
     * offsetState's policy, not on the value.
     */
    fun invalidateState() {
        if (isTracking) {
            offsetState.value = Unit
        }
    }

    /**
     * Example: width 200 and deltaX 20 give a pull of 0.1. On S and later onPullDistance may
     * return less than it was given. While the edge is still stretched (distance not 0), the whole
     * deltaX counts as consumed. Before S, distance is taken as 0, so the result is width × pull,
     * which is deltaX again.
     */
    fun pullFromStart(delta: Long): Float {
        val offsetY = packedY(getNormalizedOffset())
        val deltaX = packedX(delta)
        var pull = deltaX / packedX(size)
        val edgeEffect = edgeEffects.obtainLeftEffect()
        val displacement = 1f - offsetY
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.S) {
            pull = EdgeEffectApi31.onPullDistance(edgeEffect, pull, displacement)
        } else {
            edgeEffect.onPull(pull, displacement)
        }
        val consumed = packedX(size) * pull
        val distance = if (sdk >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f
        return if (distance == 0f) consumed else deltaX
    }

    /**
     * Mirror of pullFromStart: the pull is negated and consumed is negated back, so it has the
     * sign of deltaX. The displacement is offsetY rather than 1 − offsetY.
     */
    fun pullFromEnd(delta: Long): Float {
        val offsetY = packedY(getNormalizedOffset())
        val deltaX = packedX(delta)
        val fraction = deltaX / packedX(size)
        val edgeEffect = edgeEffects.obtainRightEffect()
        var pull = -fraction
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.S) {
            pull = EdgeEffectApi31.onPullDistance(edgeEffect, pull, offsetY)
        } else {
            edgeEffect.onPull(pull, offsetY)
        }
        val consumed = packedX(size) * -pull
        val distance = if (sdk >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f
        return if (distance == 0f) consumed else deltaX
    }

    /**
     * Same scheme as pullFromStart on the vertical axis, with the top effect and offsetX as
     * displacement.
     */
    fun pullFromTop(delta: Long): Float {
        val offsetX = packedX(getNormalizedOffset())
        val deltaY = packedY(delta)
        var pull = deltaY / packedY(size)
        val edgeEffect = edgeEffects.obtainTopEffect()
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.S) {
            pull = EdgeEffectApi31.onPullDistance(edgeEffect, pull, offsetX)
        } else {
            edgeEffect.onPull(pull, offsetX)
        }
        val consumed = packedY(size) * pull
        val distance = if (sdk >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f
        return if (distance == 0f) consumed else deltaY
    }

    /**
     * Same scheme as pullFromEnd on the vertical axis, with the pull negated and 1 − offsetX as
     * displacement.
     */
    fun pullFromBottom(delta: Long): Float {
        val offsetX = packedX(getNormalizedOffset())
        val deltaY = packedY(delta)
        val fraction = deltaY / packedY(size)
        val edgeEffect = edgeEffects.obtainBottomEffect()
        var pull = -fraction
        val displacement = 1f - offsetX
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.S) {
            pull = EdgeEffectApi31.onPullDistance(edgeEffect, pull, displacement)
        } else {
            edgeEffect.onPull(pull, displacement)
        }
        val consumed = packedY(size) * -pull
        val distance = if (sdk >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f
        return if (distance == 0f) consumed else deltaY
    }

    suspend fun performFling(velocity: Long, consumePostFling: suspend (Long) -> Velocity2D) {
        val effects = edgeEffects
        // With an empty size no edge can be pulled, so the whole velocity goes to the content.
        if (PackedSize.isEmpty(size)) {
            consumePostFling(velocity)
            return
        }

        // A stretched left edge is relaxed only by a negative x velocity, and a stretched right
        // edge only by a positive one; the right case negates the velocity going in and the result
        // coming out.
        val leftRelease = if (EdgeEffects.isStretched(effects.leftEffect) &&
            Velocity2D.getX(velocity) < 0f
        ) {
            OverscrollMath.absorbToRelax(
                effects.obtainLeftEffect(),
                Velocity2D.getX(velocity),
                packedX(size),
                density
            )
        } else if (EdgeEffects.isStretched(effects.rightEffect) &&
            Velocity2D.getX(velocity) > 0f
        ) {
            -OverscrollMath.absorbToRelax(
                effects.obtainRightEffect(),
                -Velocity2D.getX(velocity),
                packedX(size),
                density
            )
        } else {
            0f
        }

        val topRelease = if (EdgeEffects.isStretched(effects.topEffect) &&
            Velocity2D.getY(velocity) < 0f
        ) {
            OverscrollMath.absorbToRelax(
                effects.obtainTopEffect(),
                Velocity2D.getY(velocity),
                packedY(size),
                density
            )
        } else if (EdgeEffects.isStretched(effects.bottomEffect) &&
            Velocity2D.getY(velocity) > 0f
        ) {
            -OverscrollMath.absorbToRelax(
                effects.obtainBottomEffect(),
                -Velocity2D.getY(velocity),
                packedY(size),
                density
            )
        } else {
            0f
        }

        // Velocity used to relax edges is taken off before the content sees the fling.
        val releaseVelocity = Velocity2DFactory.of(leftRelease, topRelease)
        if (releaseVelocity != 0L) {
            invalidateState()
        }

        val consumedByContent = Velocity2D.minus(velocity, releaseVelocity)
        // consumePostFling reports what the content used, so leftover is what it was given minus
        // that.
        val leftoverVelocity = Velocity2D.minus(
            consumedByContent,
            consumePostFling(consumedByContent).packedValue
        )
        isAnimating = false

        // Remaining velocity is absorbed by the edge it points towards
        if (Velocity2D.getX(leftoverVelocity) > 0f) {
            // Rounds to whole pixels per second; the right and bottom edges get the magnitude of
            // the negative component.
            effects.obtainLeftEffect().absorb(Rounding.round(Velocity2D.getX(leftoverVelocity)))
        } else if (Velocity2D.getX(leftoverVelocity) < 0f) {
            effects.obtainRightEffect().absorb(-Rounding.round(Velocity2D.getX(leftoverVelocity)))
        }
        if (Velocity2D.getY(leftoverVelocity) > 0f) {
            effects.obtainTopEffect().absorb(Rounding.round(Velocity2D.getY(leftoverVelocity)))
        } else if (Velocity2D.getY(leftoverVelocity) < 0f) {
            effects.obtainBottomEffect().absorb(-Rounding.round(Velocity2D.getY(leftoverVelocity)))
        }

        // Lets the edges that absorbed velocity run their recoil, and redraws if any are still
        // animating.
        releaseEdges()
    }

    fun updateSize(newSize: Long) {
        // Read before size is overwritten, so it tells whether the container was empty before this
        // call.
        val sizeIsEmpty = PackedSize.areEqual(size, 0L)
        val sizeChanged = !PackedSize.areEqual(newSize, size)
        size = newSize
        if (sizeChanged) {
            val width = Rounding.round(packedX(newSize))
            val height = Rounding.round(packedY(newSize))
            // Packs the rounded width into the high word and the height into the low word.
            edgeEffects.size = (height.toLong() and 0xffffffffL) or (width.toLong() shl 32)
            with(edgeEffects) {
                topEffect?.setSize(width, height)
                bottomEffect?.setSize(width, height)
                // Left and right effects get width and height swapped, unlike top and bottom.
                leftEffect?.setSize(height, width)
                rightEffect?.setSize(height, width)
                backTopEffect?.setSize(width, height)
                backBottomEffect?.setSize(width, height)
                backLeftEffect?.setSize(height, width)
                backRightEffect?.setSize(height, width)
            }
        }
        // no need to release edges if we were empty
        if (!sizeIsEmpty && sizeChanged) {
            // Example: going from 0 to 300 × 200 skips the release, but a later change to 300 ×
            // 250 releases all edges.
            releaseEdges()
        }
    }

    /**
     * Before S, velocity is absorbed only by an edge that has finished, so a running stretch is
     * not interrupted.
     */
    private fun EdgeEffect.absorb(velocityPx: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.onAbsorb(velocityPx)
        } else if (this.isFinished) {
            this.onAbsorb(velocityPx)
        }
    }

    private fun packedX(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    private fun packedY(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
}
