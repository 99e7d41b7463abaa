package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * An identity as it crosses the Binder: its hash, public key and, for a local identity, the
 * private signing key (null when the identity has none).
 */
class IdentityData(
    @JvmField val destinationHash: ByteArray,
    @JvmField val publicKey: ByteArray,
    @JvmField val privateKey: ByteArray?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(destinationHash)
        parcel.writeByteArray(publicKey)
        parcel.writeByteArray(privateKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdentityData> =
            object : Parcelable.Creator<IdentityData> {
                override fun createFromParcel(parcel: Parcel): IdentityData =
                    IdentityData(parcel.createByteArray()!!, parcel.createByteArray()!!, parcel.createByteArray())

                override fun newArray(size: Int): Array<IdentityData?> = arrayOfNulls(size)
            }
    }
}
