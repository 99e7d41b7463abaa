package unnamed;

/**
 * All measuring is forwarded to a single delegate owned by this node.
 */
public final class DelegatingMeasureNode extends ComposeUtils {
    public final MeasureDelegate measureDelegate = new MeasureDelegate();

    public final void measure(MeasureNode node, MeasureContext context, MeasureRef ref, MeasureSink sink) {
        this.measureDelegate.performMeasure(node, context, ref, sink);
    }
}
