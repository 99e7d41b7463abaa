/*
 * Carries one incoming message from the backend to the UI process. writeToParcel writes every
 * field in constructor order, putting a presence int before each nullable boxed value, and CREATOR
 * is ParcelCreator kind 27.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An incoming message as the backend hands it to the UI process (IRnsMessageCallback). The
 * constructor order is the wire order that ParcelCreator kind 27 reads.
 */
class ChatMessage(
    @JvmField val id: String,
    @JvmField val content: String,
    @JvmField val sourceHash: ByteArray,
    @JvmField val destinationHash: ByteArray,
    @JvmField val timestamp: Long,
    @JvmField val fieldsJson: String?,
    @JvmField val replyToMessageId: ByteArray?,
    @JvmField val iconAppearance: LocationTag?,
    @JvmField val receivedHopCount: Int?,
    @JvmField val receivedInterfaceName: String?,
    @JvmField val receivedSignalQuality: Int?,
    @JvmField val receivedSnr: Float?,
    @JvmField val deliveryMethod: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(content)
        parcel.writeByteArray(sourceHash)
        parcel.writeByteArray(destinationHash)
        parcel.writeLong(timestamp)
        parcel.writeString(fieldsJson)
        // A null array is recorded by writeByteArray itself, so this field needs no presence int,
        // unlike the boxed values below.
        parcel.writeByteArray(replyToMessageId)
        // Nullable values go as a presence int (0 = null) and then the value.
        if (iconAppearance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The tag writes its own fields right after the 1, using the same flags.
            iconAppearance.writeToParcel(parcel, flags)
        }
        // For example, a hop count of 3 goes as 1 then 3, and a missing one as a lone 0.
        writeNullableInt(parcel, receivedHopCount)
        parcel.writeString(receivedInterfaceName)
        writeNullableInt(parcel, receivedSignalQuality)
        if (receivedSnr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(receivedSnr)
        }
        parcel.writeString(deliveryMethod)
    }

    /**
     * This helper serves both Int? fields; the Float? snr repeats the same pattern inline with
     * writeFloat.
     */
    private fun writeNullableInt(parcel: Parcel, value: Int?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(value)
        }
    }

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<ChatMessage> = ParcelCreator(27) as Parcelable.Creator<ChatMessage>
    }
}
