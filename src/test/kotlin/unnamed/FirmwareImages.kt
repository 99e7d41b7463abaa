package unnamed

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** An ESP32 RNode firmware zip as a release carries it: boot loader, partitions, boot_app0 and the application. */
fun firmwareZip(): File =
    zipOf(listOf("rnode.bootloader" to 3000, "rnode.partitions" to 3072, "boot_app0.bin" to 8192, "rnode.bin" to 5000).map { (name, size) -> name to image(name, size) })

fun zipOf(entries: List<Pair<String, ByteArray>>): File {
    val bytes = ByteArrayOutputStream()
    ZipOutputStream(bytes).use { zip ->
        for ((name, data) in entries) {
            zip.putNextEntry(ZipEntry(name))
            zip.write(data)
        }
    }
    return File.createTempFile("firmware", ".zip").apply { writeBytes(bytes.toByteArray()) }
}

// Images start with the ESP image magic so the boot loader's header gets the flash settings.
fun image(name: String, size: Int) = ByteArray(size) { i -> if (i == 0) 0xE9.toByte() else (name.hashCode() + i * 7).toByte() }
