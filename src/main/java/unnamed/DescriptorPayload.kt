package unnamed

import android.os.ParcelFileDescriptor
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.OutputStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * A message's large payload, sent over a pipe instead of the Binder: the attached data (an image)
 * with its label (the image format), and the file attachments as name and bytes.
 */
data class DescriptorPayload(
    val data: ByteArray?,
    val label: String?,
    val entries: List<Pair<String, ByteArray>>,
) {
    /** Written in the order readDescriptor reads: data length (-1 for none), label, entries. */
    fun writeTo(out: OutputStream) {
        DataOutputStream(out).use { stream ->
            stream.writeInt(data?.size ?: -1)
            data?.let { stream.write(it) }
            stream.writeBoolean(label != null)
            label?.let { stream.writeUTF(it) }
            stream.writeInt(entries.size)
            for ((name, bytes) in entries) {
                stream.writeUTF(name)
                stream.writeInt(bytes.size)
                stream.write(bytes)
            }
        }
    }
}

/** Reads the whole payload and closes the descriptor. An empty pipe gives an empty payload. */
fun ParcelFileDescriptor.readDescriptor(): DescriptorPayload =
    DataInputStream(ParcelFileDescriptor.AutoCloseInputStream(this)).use { stream ->
        val size = try {
            stream.readInt()
        } catch (_: EOFException) {
            return DescriptorPayload(null, null, emptyList())
        }
        val data = if (size >= 0) ByteArray(size).also { stream.readFully(it) } else null
        val label = if (stream.readBoolean()) stream.readUTF() else null
        val entries = List(stream.readInt()) {
            val name = stream.readUTF()
            name to ByteArray(stream.readInt()).also { stream.readFully(it) }
        }
        DescriptorPayload(data, label, entries)
    }

/** The blocking read as a block for withContext(Dispatchers.IO, ...). */
class DescriptorReader(
    private val descriptor: ParcelFileDescriptor,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Any?>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> DescriptorPayload {
    override suspend fun invoke(scope: CoroutineScope): DescriptorPayload = descriptor.readDescriptor()
}
