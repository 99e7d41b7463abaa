/*
 * Two constants, Start and End, with their entries list built once from values().
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EdgePosition {
    Start,
    End;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
