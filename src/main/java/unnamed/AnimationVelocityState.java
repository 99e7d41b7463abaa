package unnamed;

public final class AnimationVelocityState {
    public AnimationValue initialVelocity;
    public long progressNanos;
    public long durationNanos;
    public AnimationSpec2 animationSpec;
    /**
     * start is created at 0 and the reference is never replaced. initialVelocity and animationSpec
     * stay null until assigned.
     */
    public final AnimationValue start=new AnimationValue(0.0f);
    public long animationSpecDuration;
    public float value;
    public boolean isComplete;

    /**
     * Fields are listed in a fixed order. A fresh instance prints "progress nanos: 0,
     * animationSpec: null, isComplete: false, value: 0.0, ..." and so on.
     */
    public final String toString(){
        long progressNanos=this.progressNanos;
        AnimationSpec2 animationSpec2=this.animationSpec;
        boolean isComplete=this.isComplete;
        float value=this.value;
        AnimationValue start=this.start;
        AnimationValue initialVelocity=this.initialVelocity;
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
