package unnamed;

/**
 * Keeps the latest snapshot that SwitchFunction case 24 receives.
 */
public final class SnapshotHolder {
    public SnapshotValue latest;
}
