/*
 * Immutable value record for one announced destination: its hash, peer name, public key bytes and
 * three optional icon strings. Equality, hashing and text output all treat the key by content
 * rather than by reference.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class MapAnnounceLookup {
    public final String destinationHash;
    public final String iconBackgroundColor;
    public final String iconForegroundColor;
    public final String iconName;
    public final String peerName;
    /**
     * The constructor keeps the caller's array itself, so writing into that array later changes
     * the equals, hashCode and toString results of this object.
     */
    public final byte[] publicKey;

    public MapAnnounceLookup(String destinationHash, String peerName, byte[] publicKey, String iconName, String iconForegroundColor, String iconBackgroundColor) {
        this.destinationHash = destinationHash;
        this.peerName = peerName;
        this.publicKey = publicKey;
        this.iconName = iconName;
        this.iconForegroundColor = iconForegroundColor;
        this.iconBackgroundColor = iconBackgroundColor;
    }

    @Override
    public final boolean equals(Object obj) {
        Class cls;
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            cls = obj.getClass();
        } else {
            cls = null;
        }
        // Requires the exact runtime class; a null argument yields a null class and therefore
        // false.
        if (!MapAnnounceLookup.class.equals(cls)) {
            return false;
        }
        MapAnnounceLookup mapAnnounceLookup = (MapAnnounceLookup) obj;
        // Intrinsics.areEqual accepts nulls in the string fields, and Arrays.equals compares the
        // key byte by byte, so two separate arrays holding the same bytes count as equal.
        if (!Intrinsics.areEqual(this.destinationHash, mapAnnounceLookup.destinationHash) || !Intrinsics.areEqual(this.peerName, mapAnnounceLookup.peerName) || !Arrays.equals(this.publicKey, mapAnnounceLookup.publicKey) || !Intrinsics.areEqual(this.iconName, mapAnnounceLookup.iconName) || !Intrinsics.areEqual(this.iconForegroundColor, mapAnnounceLookup.iconForegroundColor) || !Intrinsics.areEqual(this.iconBackgroundColor, mapAnnounceLookup.iconBackgroundColor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // destinationHash is dereferenced directly, so it must be non-null here, while the icon
        // strings below are null-checked and add 0 when absent; each step multiplies the running
        // sum by 31.
        int result = HashUtil.combineBytesHash(DebugLog.combineStringHash(this.destinationHash.hashCode() * 31, 31, this.peerName), 31, this.publicKey);
        String name = this.iconName;
        int backgroundHash = 0;
        int withName = (result + (name != null ? name.hashCode() : 0)) * 31;
        String foreground = this.iconForegroundColor;
        int withForeground = (withName + (foreground != null ? foreground.hashCode() : 0)) * 31;
        String background = this.iconBackgroundColor;
        if (background != null) {
            backgroundHash = background.hashCode();
        }
        return withForeground + backgroundHash;
    }

    @Override
    public final String toString() {
        // Arrays.toString renders the key as a bracketed list such as [1, -2, 3] rather than as an
        // array identity.
        String publicKeyText = Arrays.toString(this.publicKey);
        StringBuilder builder = GraphicsLayerUtil.newBuilder("MapAnnounceLookup(destinationHash=", this.destinationHash, ", peerName=", this.peerName, ", publicKey=");
        DebugLog.appendFields(builder, publicKeyText, ", iconName=", this.iconName, ", iconForegroundColor=");
        return DebugLog.appendFieldsAndBuild(builder, this.iconForegroundColor, ", iconBackgroundColor=", this.iconBackgroundColor, ")");
    }
}
