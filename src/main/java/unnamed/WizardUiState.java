package unnamed;

/**
 * The state of the wizard ActionDispatcher 13 changes: the slot chosen by number, or else the
 * settings patch chosen with its time.
 */
public final class WizardUiState {
    public final int slot;
    public final Long timestamp;
    public final SettingsPatch patch;

    public WizardUiState() {
        this(0, null, null);
    }

    public WizardUiState(int slot, Long timestamp, SettingsPatch patch) {
        this.slot = slot;
        this.timestamp = timestamp;
        this.patch = patch;
    }

    /**
     * The copy as the merged handler calls it: the state, one value for each field of the whole
     * wizard state, then the three masks of the values left as they were. Of those fields this state
     * holds the slot, the time and the patch, so the values of those types are taken.
     */
    public static WizardUiState copy(WizardUiState state, Object... values) {
        int slot = state.slot;
        Long timestamp = state.timestamp;
        SettingsPatch patch = state.patch;
        for (int i = 0; i < values.length - 3; i++) {
            Object value = values[i];
            if (value instanceof Integer) {
                slot = (Integer) value;
            } else if (value instanceof Long) {
                timestamp = (Long) value;
            } else if (value instanceof SettingsPatch) {
                patch = (SettingsPatch) value;
            }
        }
        return new WizardUiState(slot, timestamp, patch);
    }
}
