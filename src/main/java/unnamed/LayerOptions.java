/*
 * Holds a map layer's styling values and writes them into an Android Parcel. writeToParcel writes
 * all forty fields in the order they are declared, and CREATOR hands reading back to
 * ParcelCreator. The Parcel carries no field names, so the reader must take the values in exactly
 * this order and with the same types. Primitive fields use the fixed-width writers, and booleans
 * go as one byte. The boxed Integer and Boolean fields go through writeValue, so a null stays null
 * instead of becoming 0 or false.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The map's location layer options, in the wire order of ParcelCreator kind 3.
 */
public final class LayerOptions implements Parcelable {
    public float textSize;
    public int textColor;
    public int textHaloColor;
    public String textFont;
    public int textAnchor;
    public String iconImage;
    public int iconColor;
    public String iconName;
    public int iconSizeMode;
    public String symbolSort;
    public int symbolZOrder;
    public String symbolPlacement;
    public int symbolSpacing;
    public String symbolTextField;
    /**
     * Boxed so that it can be absent. writeValue puts a type tag before each value, so a null
     * reads back as null.
     */
    public Integer fillColor;
    public Integer fillOutlineColor;
    public Integer lineColor;
    public Integer lineWidthColor;
    public Integer lineJoin;
    public float lineOpacity;
    public boolean lineVisible;
    public long lineDashStart;
    public int[] lineDashArray;
    public float circleRadius;
    public float circleStrokeWidth;
    public boolean circleVisible;
    public float heatmapRadius;
    public float heatmapWeight;
    public RectF bounds;
    public String sourceId;
    public String sourceLayer;
    public float opacityScale;
    public boolean isVisible;
    public boolean isFilled;
    public Boolean hasFill;
    public Boolean hasStroke;
    public Integer zIndex;
    public float strokeScale;
    public float offsetX;
    public float offsetY;

    /**
     * Android looks the creator up through this public static field, which must be named CREATOR.
     */
    public static final Parcelable.Creator<LayerOptions> CREATOR = new ParcelCreator(3);

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.textSize);
        parcel.writeInt(this.textColor);
        parcel.writeInt(this.textHaloColor);
        // writeString accepts null, and a null String reads back as null.
        parcel.writeString(this.textFont);
        parcel.writeInt(this.textAnchor);
        parcel.writeString(this.iconImage);
        parcel.writeInt(this.iconColor);
        parcel.writeString(this.iconName);
        parcel.writeInt(this.iconSizeMode);
        parcel.writeString(this.symbolSort);
        parcel.writeInt(this.symbolZOrder);
        parcel.writeString(this.symbolPlacement);
        parcel.writeInt(this.symbolSpacing);
        parcel.writeString(this.symbolTextField);
        parcel.writeValue(this.fillColor);
        parcel.writeValue(this.fillOutlineColor);
        parcel.writeValue(this.lineColor);
        parcel.writeValue(this.lineWidthColor);
        parcel.writeValue(this.lineJoin);
        parcel.writeFloat(this.lineOpacity);
        // Each boolean is written as one byte, 1 for true and 0 for false, so the reader must read
        // a byte at this position, not an int.
        parcel.writeByte((byte) (this.lineVisible ? 1 : 0));
        parcel.writeLong(this.lineDashStart);
        // writeIntArray writes the length and then the elements; a null array is written as length
        // -1.
        parcel.writeIntArray(this.lineDashArray);
        parcel.writeFloat(this.circleRadius);
        parcel.writeFloat(this.circleStrokeWidth);
        parcel.writeByte((byte) (this.circleVisible ? 1 : 0));
        parcel.writeFloat(this.heatmapRadius);
        parcel.writeFloat(this.heatmapWeight);
        // writeParcelable writes the RectF's class name before its fields, or a null marker, and
        // passes flags on.
        parcel.writeParcelable(this.bounds, flags);
        parcel.writeString(this.sourceId);
        parcel.writeString(this.sourceLayer);
        parcel.writeFloat(this.opacityScale);
        parcel.writeByte((byte) (this.isVisible ? 1 : 0));
        parcel.writeByte((byte) (this.isFilled ? 1 : 0));
        parcel.writeValue(this.hasFill);
        parcel.writeValue(this.hasStroke);
        parcel.writeValue(this.zIndex);
        parcel.writeFloat(this.strokeScale);
        parcel.writeFloat(this.offsetX);
        parcel.writeFloat(this.offsetY);
    }
}
