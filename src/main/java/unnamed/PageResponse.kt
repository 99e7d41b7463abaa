package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * A node's answer to a page or file request, as NomadnetApi.requestPage hands it over:
 * responseType "page" with the micron content, or "file" with the file's name, bytes and size.
 * resolvedPath is the path that was answered.
 */
class PageResponse(
    @JvmField val responseType: String,
    @JvmField val content: String,
    @JvmField val resolvedPath: String,
    @JvmField val fileName: String?,
    @JvmField val fileData: ByteArray?,
    @JvmField val fileSize: Long,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(responseType)
        dest.writeString(content)
        dest.writeString(resolvedPath)
        dest.writeString(fileName)
        dest.writeByteArray(fileData)
        dest.writeLong(fileSize)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PageResponse> {
            override fun createFromParcel(source: Parcel) = PageResponse(
                source.readString()!!, source.readString()!!, source.readString()!!,
                source.readString(), source.createByteArray(), source.readLong(),
            )

            override fun newArray(size: Int) = arrayOfNulls<PageResponse>(size)
        }
    }
}

/** The browser's name for a page or file request; form data goes as the request's data. */
suspend fun NomadnetApi.fetchResource(destinationHash: String, path: String, formData: String?, timeoutSeconds: Float): Result<PageResponse> =
    requestPage(destinationHash, path, formData ?: "", timeoutSeconds).map { it as PageResponse }

/** Stops the running page or file transfer (performAction on the backend). */
suspend fun NomadnetApi.cancelDownload() = performAction()
