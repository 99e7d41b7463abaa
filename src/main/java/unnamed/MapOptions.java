/*
 * Stores the map view's options and flattens them into a Parcel so they survive being passed
 * between components. writeToParcel writes every field once, in a fixed sequence that differs from
 * the declaration order, and ParcelCreator kind 6 (CREATOR) reads them back step for step. Any
 * change to a type or position here has to be made at the same step in kind 6, or every value
 * after it is read wrongly.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import org.maplibre.android.camera.CameraPosition;

/**
 * The map view's options, in the wire order of ParcelCreator kind 6. Kind 6 sets the
 * defaults before it reads, so a field the writer left out keeps its default.
 */
public final class MapOptions implements Parcelable {
    /**
     * Declaration order does not matter to the parcel; only the sequence in writeToParcel does.
     */
    public boolean scrollGesturesEnabled;
    public boolean tiltGesturesEnabled;
    public int logoGravity;
    public boolean attributionEnabled;
    public int attributionGravity;
    public int compassFadeFrames;
    public boolean compassEnabled;
    public int compassGravity;
    public double minZoom;
    public double maxZoom;
    public double minPitch;
    public double maxPitch;
    public boolean rotateGesturesEnabled;
    public boolean flingGesturesEnabled;
    public boolean zoomGesturesEnabled;
    public boolean quickZoomEnabled;
    public boolean textureMode;
    public boolean logoEnabled;
    public boolean debugEnabled;
    public boolean prefetchEnabled;
    public int renderMode;
    public boolean crossSourceCollisions;
    public boolean cameraMoveEnabled;
    public boolean foregroundLoadingEnabled;
    public boolean localIdeographEnabled;
    public String sourceAttributionText;
    public long maxMemoryBytes;
    public long cacheSizeBytes;
    public int cacheTimeout;
    public CameraPosition cameraPosition;
    public boolean doubleTapGesturesEnabled;
    public int[] logoMargins;
    public Drawable logo;
    public int[] attributionMargins;
    public int[] compassMargins;
    public String styleUrl;
    public boolean tileCacheEnabled;
    public boolean offlineEnabled;
    public String localFontFamily;
    public String[] localFontFamilies;
    public float pixelRatio;
    public int maxTextureSize;

    /**
     * Kind 6 is the reading side of writeToParcel and must consume values in exactly the sequence
     * written there.
     */
    public static final Parcelable.Creator<MapOptions> CREATOR = new ParcelCreator(6);

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The camera position goes first, as a nested Parcelable, so a null position travels as
        // null rather than failing.
        parcel.writeParcelable(this.cameraPosition, flags);
        // Each boolean is written as one byte, 1 for true and 0 for false, so the reader must read
        // a byte at each of these steps, not an int.
        parcel.writeByte((byte) (this.doubleTapGesturesEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.scrollGesturesEnabled ? 1 : 0));
        parcel.writeInt(this.logoGravity);
        // writeIntArray writes the length before the values, and a null array is written with no
        // values, so the margin arrays may be null.
        parcel.writeIntArray(this.logoMargins);
        parcel.writeByte((byte) (this.tiltGesturesEnabled ? 1 : 0));
        // Only a bitmap logo travels; kind 6 wraps it in a BitmapDrawable again.
        parcel.writeParcelable(
                this.logo instanceof BitmapDrawable ? ((BitmapDrawable) this.logo).getBitmap() : null, flags);
        parcel.writeByte((byte) (this.attributionEnabled ? 1 : 0));
        parcel.writeInt(this.attributionGravity);
        parcel.writeIntArray(this.attributionMargins);
        parcel.writeByte((byte) (this.compassEnabled ? 1 : 0));
        parcel.writeInt(this.compassGravity);
        parcel.writeIntArray(this.compassMargins);
        parcel.writeInt(this.compassFadeFrames);
        parcel.writeDouble(this.minZoom);
        parcel.writeDouble(this.maxZoom);
        parcel.writeDouble(this.minPitch);
        parcel.writeDouble(this.maxPitch);
        parcel.writeByte((byte) (this.rotateGesturesEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.flingGesturesEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.zoomGesturesEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.quickZoomEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.textureMode ? 1 : 0));
        parcel.writeByte((byte) (this.logoEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.debugEnabled ? 1 : 0));
        // A null style URL is written as a null string and comes back null.
        parcel.writeString(this.styleUrl);
        parcel.writeByte((byte) (this.tileCacheEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.offlineEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.prefetchEnabled ? 1 : 0));
        parcel.writeInt(this.renderMode);
        parcel.writeByte((byte) (this.crossSourceCollisions ? 1 : 0));
        parcel.writeByte((byte) (this.cameraMoveEnabled ? 1 : 0));
        parcel.writeString(this.localFontFamily);
        // The font family list is written as a counted string array after the single family name.
        parcel.writeStringArray(this.localFontFamilies);
        parcel.writeFloat(this.pixelRatio);
        parcel.writeInt(this.maxTextureSize);
        parcel.writeByte((byte) (this.foregroundLoadingEnabled ? 1 : 0));
        parcel.writeByte((byte) (this.localIdeographEnabled ? 1 : 0));
        parcel.writeString(this.sourceAttributionText);
        parcel.writeLong(this.maxMemoryBytes);
        parcel.writeLong(this.cacheSizeBytes);
        // cacheTimeout is the last value; a new field belongs after it here and at the matching
        // step in kind 6.
        parcel.writeInt(this.cacheTimeout);
    }
}
