package unnamed;

/**
 * A snapshot kept by SnapshotHolder (SwitchFunction case 24).
 */
public interface SnapshotValue {
}
