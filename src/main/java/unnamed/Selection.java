/*
 * Holds a value made of start and end anchors plus a handlesCrossed flag, with structural
 * equality, a hash and a string form. copy$default builds a new instance and takes each field from
 * its arguments, or from the existing selection when that field's mask bit is set.
 */
package unnamed;

import androidx.compose.foundation.text.selection.Selection.AnchorInfo;
import kotlin.jvm.internal.Intrinsics;

public final class Selection {
    public final AnchorInfo end;
    public final boolean handlesCrossed;
    public final AnchorInfo start;

    public Selection(AnchorInfo position, AnchorInfo position2, boolean z) {
        this.start = position;
        this.end = position2;
        this.handlesCrossed = z;
    }

    /**
     * Bit 1 keeps start, bit 2 keeps end and bit 4 keeps handlesCrossed; for example, i = 5 keeps
     * start and handlesCrossed and uses the passed end.
     */
    public static Selection copy$default(Selection selection, AnchorInfo position, AnchorInfo position2, boolean z, int i) {
        if ((i & 1) != 0) {
            position = selection.start;
        }
        if ((i & 2) != 0) {
            position2 = selection.end;
        }
        if ((i & 4) != 0) {
            z = selection.handlesCrossed;
        }
        // Throws NullPointerException when selection is null, even if no mask bit needed it.
        selection.getClass();
        return new Selection(position, position2, z);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Selection)) {
            return false;
        }
        Selection selection = (Selection) other;
        return Intrinsics.areEqual(this.start, selection.start) && Intrinsics.areEqual(this.end, selection.end) && this.handlesCrossed == selection.handlesCrossed;
    }

    public int hashCode() {
        return Boolean.hashCode(this.handlesCrossed) + ((this.end.hashCode() + (this.start.hashCode() * 31)) * 31);
    }

    public String toString() {
        return "Selection(start=" + this.start + ", end=" + this.end + ", handlesCrossed=" + this.handlesCrossed + ")";
    }
}
