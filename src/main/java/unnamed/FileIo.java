package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** The callers' name for kotlin.io's File.readBytes() and File.writeBytes(). */
public final class FileIo {
    private FileIo() {
    }

    public static byte[] read(File file) {
        return FilesKt.readBytes(file);
    }

    public static void write(File file, byte[] bytes) {
        FilesKt.writeBytes(file, bytes);
    }
}
