package unnamed;

public final class LabeledCallback {
    public final String label;
    public final Callback callback;

    /**
     * The function is wrapped in a Callback of kind 7, not stored directly.
     */
    public LabeledCallback(String label, lf2 function) { this.label = label; this.callback = new Callback(7, function); }

}
