package unnamed;

/**
 * The filter chips above the announce list: the kind of peer to show. Relays are the
 * propagation nodes; audio stands for peers that take calls.
 */
public enum ConnectionMode {
    PEER,
    NODE,
    RELAY,
    AUDIO
}
