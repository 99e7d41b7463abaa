package unnamed;

/**
 * The two tabs of the contacts screen: saved contacts or peers heard on the network. Each has
 * its own search text.
 */
public enum ContactFilter {
    MY_CONTACTS,
    NETWORK
}
