/*
 * One Parcelable.Creator serves many types: the kind fixed at construction selects, in both
 * createFromParcel and newArray, which type is read from a Parcel and which array type is
 * allocated. Each branch reads fields in a fixed order with no field markers, so it must match the
 * matching writer exactly. Several branches precede a nullable boxed value with an int flag where
 * 0 means null. Unknown tags for link events and network statuses go to CoroutineUtils and give
 * null, and any kind outside 0 to 28 reads a ResultReceiver.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;

import androidx.versionedparcelable.ParcelImpl;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.ProjectedMeters;
import org.maplibre.android.offline.OfflineGeometryRegionDefinition;
import org.maplibre.android.offline.OfflineTilePyramidRegionDefinition;

public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Values 0 to 28 have dedicated branches in both methods; every other value, negatives
     * included, uses ResultReceiver.
     */
    public final int kind;

    public ParcelCreator(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Scratch holder for the boolean read in kinds 1, 4, 6 and 17.
        boolean z;
        switch (this.kind) {
            case 0:
                // Link event layout: an int tag, then the link, then a payload that depends on the
                // tag. Tag 0 has no payload, tag 1 has a byte array, and tag 2 has a string.
                int readInt = parcel.readInt();
                Parcelable readParcelable = parcel.readParcelable(ParcelableLink.class.getClassLoader());
                // A null link gives null after the error report, whatever the tag was.
                if (readParcelable != null) {
                    ParcelableLink parcelableLink = (ParcelableLink) readParcelable;
                    if (readInt == 0) {
                        return new LinkOpened(parcelableLink);
                    }
                    if (readInt == 1) {
                        byte[] createByteArray = parcel.createByteArray();
                        if (createByteArray == null) {
                            // A null byte array becomes an empty one, so LinkData always receives
                            // an array.
                            createByteArray = new byte[0];
                        }
                        return new LinkData(parcelableLink, createByteArray);
                    }
                    if (readInt == 2) {
                        return new LinkError(parcelableLink, parcel.readString());
                    }
                    // An unknown tag, such as 5, is reported and then falls through to the shared
                    // return null.
                    CoroutineUtils.reportUnknownTag(readInt, "Unknown LinkEvent tag: ");
                } else {
                    CoroutineUtils.reportError("LinkEvent.createFromParcel: link was null");
                }
                return null;
            case 1: {
                // Location sample layout: a string, then each optional value as an int presence
                // flag followed by the value when the flag is nonzero. The order is Long, Long,
                // Double, Integer, an int-coded boolean where nonzero means true, Long, Integer,
                // and finally a string.
                String readString = parcel.readString();
                Long valueOf;
                if (parcel.readInt() == 0) {
                    valueOf = null;
                } else {
                    valueOf = Long.valueOf(parcel.readLong());
                }
                Long valueOf2;
                if (parcel.readInt() == 0) {
                    valueOf2 = null;
                } else {
                    valueOf2 = Long.valueOf(parcel.readLong());
                }
                Double valueOf3;
                if (parcel.readInt() == 0) {
                    valueOf3 = null;
                } else {
                    valueOf3 = Double.valueOf(parcel.readDouble());
                }
                Integer valueOf4;
                if (parcel.readInt() == 0) {
                    valueOf4 = null;
                } else {
                    valueOf4 = Integer.valueOf(parcel.readInt());
                }
                if (parcel.readInt() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                Long valueOf5;
                if (parcel.readInt() == 0) {
                    valueOf5 = null;
                } else {
                    valueOf5 = Long.valueOf(parcel.readLong());
                }
                Integer num = null;
                if (parcel.readInt() != 0) {
                    num = Integer.valueOf(parcel.readInt());
                }
                return new LocationSample(readString, valueOf, valueOf2, valueOf3, valueOf4, z, valueOf5, num, parcel.readString());
            }
            case 2:
                // Enum constants travel by name; valueOf throws IllegalArgumentException for a
                // name with no constant and NullPointerException when the string read is null.
                return LinkType.valueOf(parcel.readString());
            case 3:
                // Layer options are read field by field with no markers, so adding or reordering a
                // field means changing the writer the same way. Primitive booleans are single
                // bytes where nonzero means true. The nullable Integer and Boolean fields use
                // readValue, which carries its own type marker and can give null.
                LayerOptions layerOptions = new LayerOptions();
                layerOptions.textSize = parcel.readFloat();
                layerOptions.textColor = parcel.readInt();
                layerOptions.textHaloColor = parcel.readInt();
                layerOptions.textFont = parcel.readString();
                layerOptions.textAnchor = parcel.readInt();
                layerOptions.iconImage = parcel.readString();
                layerOptions.iconColor = parcel.readInt();
                layerOptions.iconName = parcel.readString();
                layerOptions.iconSizeMode = parcel.readInt();
                layerOptions.symbolSort = parcel.readString();
                layerOptions.symbolZOrder = parcel.readInt();
                layerOptions.symbolPlacement = parcel.readString();
                layerOptions.symbolSpacing = parcel.readInt();
                layerOptions.symbolTextField = parcel.readString();
                layerOptions.fillColor = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.fillOutlineColor = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.lineColor = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.lineWidthColor = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.lineJoin = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.lineOpacity = parcel.readFloat();
                layerOptions.lineVisible = parcel.readByte() != 0;
                layerOptions.lineDashStart = parcel.readLong();
                // createIntArray gives null when the writer wrote a null array, so lineDashArray
                // may be null.
                layerOptions.lineDashArray = parcel.createIntArray();
                layerOptions.circleRadius = parcel.readFloat();
                layerOptions.circleStrokeWidth = parcel.readFloat();
                layerOptions.circleVisible = parcel.readByte() != 0;
                layerOptions.heatmapRadius = parcel.readFloat();
                layerOptions.heatmapWeight = parcel.readFloat();
                // bounds is null when the writer wrote no rectangle.
                layerOptions.bounds = (RectF) parcel.readParcelable(RectF.class.getClassLoader());
                layerOptions.sourceId = parcel.readString();
                layerOptions.sourceLayer = parcel.readString();
                layerOptions.opacityScale = parcel.readFloat();
                layerOptions.isVisible = parcel.readByte() != 0;
                layerOptions.isFilled = parcel.readByte() != 0;
                layerOptions.hasFill = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
                layerOptions.hasStroke = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
                layerOptions.zIndex = (Integer) parcel.readValue(Integer.class.getClassLoader());
                layerOptions.strokeScale = parcel.readFloat();
                layerOptions.offsetX = parcel.readFloat();
                layerOptions.offsetY = parcel.readFloat();
                return layerOptions;
            case 4: {
                // Telemetry layout: a string, two doubles, a float, a long and three doubles.
                // These are followed by an optional Long with an int presence flag, an int-coded
                // boolean, an int, a string, and an optional nested LocationTag.
                String readString2 = parcel.readString();
                double readDouble = parcel.readDouble();
                double readDouble2 = parcel.readDouble();
                float readFloat = parcel.readFloat();
                long readLong = parcel.readLong();
                double readDouble3 = parcel.readDouble();
                double readDouble4 = parcel.readDouble();
                double readDouble5 = parcel.readDouble();
                Long valueOf;
                if (parcel.readInt() == 0) {
                    valueOf = null;
                } else {
                    valueOf = Long.valueOf(parcel.readLong());
                }
                if (parcel.readInt() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                int readInt2 = parcel.readInt();
                String readString3 = parcel.readString();
                // The nested tag is read in place through its CREATOR, with no class name, when
                // its int flag is nonzero. It therefore consumes bytes from this same parcel and
                // must come at exactly this point.
                LocationTag locationTag = (LocationTag) (parcel.readInt() == 0 ? null : LocationTag.CREATOR.createFromParcel(parcel));
                return new LocationTelemetry(readString2, readDouble, readDouble2, readFloat, readLong, readDouble3, readDouble4, readDouble5, valueOf, z, readInt2, readString3, locationTag);
            }
            case 5:
                return LocationMode.valueOf(parcel.readString());
            case 6:
                // Defaults are assigned before reading, but each of these fields is later
                // overwritten by a read below. Changing a default here therefore does not change a
                // decoded object.
                MapOptions mapOptions = new MapOptions();
                mapOptions.scrollGesturesEnabled = true;
                mapOptions.tiltGesturesEnabled = true;
                mapOptions.logoGravity = 8388661;
                mapOptions.attributionEnabled = true;
                mapOptions.attributionGravity = 8388691;
                mapOptions.compassFadeFrames = -1;
                mapOptions.compassEnabled = true;
                mapOptions.compassGravity = 8388691;
                mapOptions.minZoom = 0.0d;
                mapOptions.maxZoom = 25.5d;
                mapOptions.minPitch = 0.0d;
                mapOptions.maxPitch = 60.0d;
                mapOptions.rotateGesturesEnabled = true;
                mapOptions.flingGesturesEnabled = true;
                mapOptions.zoomGesturesEnabled = true;
                mapOptions.quickZoomEnabled = true;
                mapOptions.textureMode = true;
                mapOptions.logoEnabled = true;
                mapOptions.debugEnabled = true;
                mapOptions.prefetchEnabled = true;
                mapOptions.renderMode = 4;
                mapOptions.crossSourceCollisions = false;
                mapOptions.cameraMoveEnabled = true;
                mapOptions.foregroundLoadingEnabled = true;
                mapOptions.localIdeographEnabled = false;
                mapOptions.sourceAttributionText = "";
                mapOptions.maxMemoryBytes = 1048576L;
                mapOptions.cacheSizeBytes = 5L;
                mapOptions.cacheTimeout = 60;
                // From here on, fields follow the writer's order, and each boolean is one byte
                // where nonzero means true.
                mapOptions.cameraPosition = (CameraPosition) parcel.readParcelable(CameraPosition.class.getClassLoader());
                mapOptions.doubleTapGesturesEnabled = parcel.readByte() != 0;
                mapOptions.scrollGesturesEnabled = parcel.readByte() != 0;
                mapOptions.logoGravity = parcel.readInt();
                mapOptions.logoMargins = parcel.createIntArray();
                mapOptions.tiltGesturesEnabled = parcel.readByte() != 0;
                // The logo bitmap is optional: when it is null, logo keeps whatever MapOptions'
                // constructor set; otherwise it is wrapped in a BitmapDrawable.
                Bitmap bitmap = (Bitmap) parcel.readParcelable(MapOptions.class.getClassLoader());
                if (bitmap != null) {
                    mapOptions.logo = new BitmapDrawable(bitmap);
                }
                mapOptions.attributionEnabled = parcel.readByte() != 0;
                mapOptions.attributionGravity = parcel.readInt();
                mapOptions.attributionMargins = parcel.createIntArray();
                mapOptions.compassEnabled = parcel.readByte() != 0;
                mapOptions.compassGravity = parcel.readInt();
                mapOptions.compassMargins = parcel.createIntArray();
                mapOptions.compassFadeFrames = parcel.readInt();
                mapOptions.minZoom = parcel.readDouble();
                mapOptions.maxZoom = parcel.readDouble();
                mapOptions.minPitch = parcel.readDouble();
                mapOptions.maxPitch = parcel.readDouble();
                mapOptions.rotateGesturesEnabled = parcel.readByte() != 0;
                mapOptions.flingGesturesEnabled = parcel.readByte() != 0;
                mapOptions.zoomGesturesEnabled = parcel.readByte() != 0;
                mapOptions.quickZoomEnabled = parcel.readByte() != 0;
                mapOptions.textureMode = parcel.readByte() != 0;
                mapOptions.logoEnabled = parcel.readByte() != 0;
                mapOptions.debugEnabled = parcel.readByte() != 0;
                mapOptions.styleUrl = parcel.readString();
                mapOptions.tileCacheEnabled = parcel.readByte() != 0;
                mapOptions.offlineEnabled = parcel.readByte() != 0;
                mapOptions.prefetchEnabled = parcel.readByte() != 0;
                mapOptions.renderMode = parcel.readInt();
                mapOptions.crossSourceCollisions = parcel.readByte() != 0;
                mapOptions.cameraMoveEnabled = parcel.readByte() != 0;
                mapOptions.localFontFamily = parcel.readString();
                mapOptions.localFontFamilies = parcel.createStringArray();
                mapOptions.pixelRatio = parcel.readFloat();
                mapOptions.maxTextureSize = parcel.readInt();
                mapOptions.foregroundLoadingEnabled = parcel.readByte() != 0;
                // Unlike the boolean bytes above, this one goes through the shared scratch
                // variable, with the same nonzero-means-true rule.
                if (parcel.readByte() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                mapOptions.localIdeographEnabled = z;
                mapOptions.sourceAttributionText = parcel.readString();
                mapOptions.maxMemoryBytes = parcel.readLong();
                mapOptions.cacheSizeBytes = parcel.readLong();
                mapOptions.cacheTimeout = parcel.readInt();
                return mapOptions;
            case 7:
                // Config layout: a non-null name, an int count, then that many key and value
                // string pairs. Any null string throws NullPointerException from requireNonNull,
                // and a negative count makes the LinkedHashMap constructor throw
                // IllegalArgumentException.
                String readString4 = parcel.readString();
                Objects.requireNonNull(readString4);
                int readInt3 = parcel.readInt();
                LinkedHashMap linkedHashMap = new LinkedHashMap(readInt3);
                for (int i = 0; i < readInt3; i++) {
                    String readString5 = parcel.readString();
                    Objects.requireNonNull(readString5);
                    String readString6 = parcel.readString();
                    Objects.requireNonNull(readString6);
                    // A repeated key keeps the later value at the first key's position. For
                    // example, count 2 with pairs (a,1) then (a,2) gives {a=2}.
                    linkedHashMap.put(readString5, readString6);
                }
                return new ConfigSnapshot(readString4, linkedHashMap);
            case 8:
                // Java evaluates constructor arguments left to right, so the parcel is read as a
                // byte array, then a long, then a second byte array.
                return new HashResult(parcel.createByteArray(), parcel.readLong(), parcel.createByteArray());
            case 9:
                // The constructor reads its own fields from the parcel.
                return new SavedRouteState(parcel);
            case 10:
                PeerConfig peerConfig = new PeerConfig(parcel);
                // priority follows whatever PeerConfig's constructor consumed, so it can only be
                // read after construction.
                peerConfig.priority = parcel.readInt();
                return peerConfig;
            case 11:
                return TransportKind.valueOf(parcel.readString());
            case 12:
                // Network status tags: 0 is disabled, 1 connecting, 2 connected, 3 an error with a
                // message, and 4 unknown. Any other tag is reported and gives null.
                int readInt4 = parcel.readInt();
                if (readInt4 != 0) {
                    if (readInt4 != 1) {
                        if (readInt4 != 2) {
                            if (readInt4 != 3) {
                                if (readInt4 == 4) {
                                    return NetworkStatusUnknown.INSTANCE;
                                }
                                CoroutineUtils.reportUnknownTag(readInt4, "Unknown NetworkStatus tag: ");
                                return null;
                            }
                            String readString7 = parcel.readString();
                            // A null message becomes empty because NetworkStatusError's equals and
                            // hashCode call methods on the message and would throw on null.
                            if (readString7 == null) {
                                readString7 = "";
                            }
                            return new NetworkStatusError(readString7);
                        }
                        return NetworkStatusConnected.INSTANCE;
                    }
                    return NetworkStatusConnecting.INSTANCE;
                }
                return NetworkStatusDisabled.INSTANCE;
            case 13:
                return PeerType.valueOf(parcel.readString());
            case 14:
                // Five strings and then a long, consumed in constructor argument order.
                return new PeerRecord(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readLong());
            case 15:
                // The offline region definitions in kinds 15 and 16 read themselves from the
                // parcel.
                return new OfflineGeometryRegionDefinition(parcel);
            case 16:
                return new OfflineTilePyramidRegionDefinition(parcel);
            case 17:
                // Layout: a byte array, an int-coded boolean where nonzero means true, and then a
                // long.
                byte[] createByteArray2 = parcel.createByteArray();
                if (parcel.readInt() != 0) {
                    z = true;
                } else {
                    z = false;
                }
                return new ReceiptResult(createByteArray2, z, parcel.readLong());
            case 18:
                return EncryptionMode.valueOf(parcel.readString());
            case 19:
                // A single int is the whole payload.
                return new PacketCount(parcel.readInt());
            case 20:
                // Delegates to ParcelImpl's own creator, which reads the rest of the parcel.
                return ParcelImpl.CREATOR.createFromParcel(parcel);
            case 21:
                // Kinds 21 to 23 rebuild Compose snapshot state holding the one parcelled
                // primitive. For example, a parcel holding 2.5f gives a float state with value
                // 2.5f.
                return PrimitiveSnapshotStateKt.mutableFloatStateOf(parcel.readFloat());
            case 22:
                return SnapshotIntStateKt.mutableIntStateOf(parcel.readInt());
            case 23:
                return SnapshotLongStateKt.mutableLongStateOf(parcel.readLong());
            case 24:
                // Layout: a string, then a byte array.
                return new ByteRecord(parcel.readString(), parcel.createByteArray());
            case 25:
                // Values are read into northing and then easting, in that order.
                ProjectedMeters projectedMeters = new ProjectedMeters(parcel.readDouble(), parcel.readDouble());
                return projectedMeters;
            case 26:
                // Layout: int, string, float, int, read in argument order.
                return new PropagationState(parcel.readInt(), parcel.readString(), parcel.readFloat(), parcel.readInt());
            case 27: {
                // Chat message layout: two strings, two byte arrays, a long, a string and a byte
                // array. These are followed by an optional inline LocationTag, an optional
                // Integer, a string, an optional Integer, an optional Float and a final string.
                // Each optional value sits behind an int flag where 0 means null.
                String readString8 = parcel.readString();
                String readString9 = parcel.readString();
                byte[] createByteArray3 = parcel.createByteArray();
                byte[] createByteArray4 = parcel.createByteArray();
                long readLong2 = parcel.readLong();
                String readString10 = parcel.readString();
                byte[] createByteArray5 = parcel.createByteArray();
                LocationTag locationTag = (LocationTag) (parcel.readInt() == 0 ? null : LocationTag.CREATOR.createFromParcel(parcel));
                Integer valueOf5;
                if (parcel.readInt() == 0) {
                    valueOf5 = null;
                } else {
                    valueOf5 = Integer.valueOf(parcel.readInt());
                }
                String readString11 = parcel.readString();
                Integer valueOf6;
                if (parcel.readInt() == 0) {
                    valueOf6 = null;
                } else {
                    valueOf6 = Integer.valueOf(parcel.readInt());
                }
                Float valueOf4;
                if (parcel.readInt() == 0) {
                    valueOf4 = null;
                } else {
                    valueOf4 = Float.valueOf(parcel.readFloat());
                }
                return new ChatMessage(readString8, readString9, createByteArray3, createByteArray4, readLong2, readString10, createByteArray5, locationTag, valueOf5, readString11, valueOf6, valueOf4, parcel.readString());
            }
            case 28: {
                byte[] createByteArray6 = parcel.createByteArray();
                // The header is always present and is read inline with no flag, unlike the link
                // after it, whose int flag of 0 means null.
                PacketHeader packetHeader = PacketHeader.CREATOR.createFromParcel(parcel);
                ParcelableLink parcelableLink2 = (ParcelableLink) (parcel.readInt() == 0 ? null : ParcelableLink.CREATOR.createFromParcel(parcel));
                long readLong3 = parcel.readLong();
                Integer valueOf5;
                if (parcel.readInt() == 0) {
                    valueOf5 = null;
                } else {
                    valueOf5 = Integer.valueOf(parcel.readInt());
                }
                Float valueOf4;
                if (parcel.readInt() == 0) {
                    valueOf4 = null;
                } else {
                    valueOf4 = Float.valueOf(parcel.readFloat());
                }
                return new RnsPacket(createByteArray6, packetHeader, parcelableLink2, readLong3, valueOf5, valueOf4);
            }
            default:
                // Any kind outside 0 to 28 reads a ResultReceiver.
                return ResultReceiver.CREATOR.createFromParcel(parcel);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Array element types follow the same kind numbering as createFromParcel. Kind 0 allocates
        // LinkEvent arrays and kind 12 NetworkStatus arrays, even though the created values are
        // LinkOpened, LinkData or LinkError and the NetworkStatus variants.
        switch (this.kind) {
            case 0:
                return new LinkEvent[i];
            case 1:
                return new LocationSample[i];
            case 2:
                return new LinkType[i];
            case 3:
                return new LayerOptions[i];
            case 4:
                return new LocationTelemetry[i];
            case 5:
                return new LocationMode[i];
            case 6:
                return new MapOptions[i];
            case 7:
                return new ConfigSnapshot[i];
            case 8:
                return new HashResult[i];
            case 9:
                return new SavedRouteState[i];
            case 10:
                return new PeerConfig[i];
            case 11:
                return new TransportKind[i];
            case 12:
                return new NetworkStatus[i];
            case 13:
                return new PeerType[i];
            case 14:
                return new PeerRecord[i];
            case 15:
                return new OfflineGeometryRegionDefinition[i];
            case 16:
                return new OfflineTilePyramidRegionDefinition[i];
            case 17:
                return new ReceiptResult[i];
            case 18:
                return new EncryptionMode[i];
            case 19:
                return new PacketCount[i];
            case 20:
                return new ParcelImpl[i];
            case 21:
                return new MutableFloatState[i];
            case 22:
                return new MutableIntState[i];
            case 23:
                return new MutableLongState[i];
            case 24:
                return new ByteRecord[i];
            case 25:
                return new ProjectedMeters[i];
            case 26:
                return new PropagationState[i];
            case 27:
                return new ChatMessage[i];
            case 28:
                return new RnsPacket[i];
            default:
                return new ResultReceiver[i];
        }
    }
}
