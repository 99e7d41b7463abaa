package unnamed;

/**
 * $ENTRIES lists the entries in declaration order, Start then End.
 */
public enum EdgePosition {
    Start,
    End;

    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
}
