package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An event on a link to a peer, for IRnsLinkEventCallback. Each kind writes its tag (0 opened,
 * 1 data, 2 error) and the link first, which ParcelCreator kind 0 reads before the payload.
 */
sealed class LinkEvent(
    @JvmField val link: ParcelableLink,
    private val tag: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tag)
        parcel.writeParcelable(link, flags)
        writePayload(parcel)
    }

    protected open fun writePayload(parcel: Parcel) {}

    companion object {
        @JvmField
        @Suppress("UNCHECKED_CAST")
        val CREATOR: Parcelable.Creator<LinkEvent> = ParcelCreator(0) as Parcelable.Creator<LinkEvent>
    }
}

class LinkOpened(link: ParcelableLink) : LinkEvent(link, 0)

class LinkData(link: ParcelableLink, @JvmField val data: ByteArray) : LinkEvent(link, 1) {
    override fun writePayload(parcel: Parcel) {
        parcel.writeByteArray(data)
    }
}

class LinkError(link: ParcelableLink, @JvmField val error: String?) : LinkEvent(link, 2) {
    override fun writePayload(parcel: Parcel) {
        parcel.writeString(error)
    }
}
