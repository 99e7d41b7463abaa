/*
 * Holds the mutable state of a one-dimensional animation: its elapsed and total time in
 * nanoseconds, its spec and the spec's duration, its current value, its start and initial velocity
 * vectors, and whether it has finished. Callers write the public fields directly, and toString
 * reports them all as labeled pairs.
 */
package unnamed;

import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.VectorizedAnimationSpec;

public final class AnimationVelocityState {
    public AnimationVector1D initialVelocity;
    public long progressNanos;
    public long durationNanos;
    public VectorizedAnimationSpec animationSpec;
    /**
     * Only start gets a value here, a zero vector. initialVelocity and animationSpec stay null
     * until set, and toString then prints "null" for them.
     */
    public final AnimationVector1D start=new AnimationVector1D(0.0f);
    public long animationSpecDuration;
    public float value;
    public boolean isComplete;

    public final String toString(){
        long progressNanos=this.progressNanos;
        VectorizedAnimationSpec animationSpec2=this.animationSpec;
        boolean isComplete=this.isComplete;
        float value=this.value;
        AnimationVector1D start=this.start;
        AnimationVector1D initialVelocity=this.initialVelocity;
        long durationNanos=this.durationNanos;
        long animationSpecDuration=this.animationSpecDuration;
        StringBuilder icon=new StringBuilder("progress nanos: ");
        icon.append(progressNanos);
        icon.append(", animationSpec: ");
        icon.append(animationSpec2);
        icon.append(", isComplete: ");
        icon.append(isComplete);
        icon.append(", value: ");
        icon.append(value);
        icon.append(", start: ");
        icon.append(start);
        icon.append(", initialVelocity: ");
        icon.append(initialVelocity);
        icon.append(", durationNanos: ");
        icon.append(durationNanos);
        icon.append(", animationSpecDuration: ");
        icon.append(animationSpecDuration);
        return icon.toString();
    }
}
