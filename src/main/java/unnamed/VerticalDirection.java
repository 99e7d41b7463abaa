package unnamed;

import kotlin.io.FileWalkDirection;

/** The callers' name for kotlin's FileWalkDirection (the order of a file tree walk). */
public final class VerticalDirection {
    public static final FileWalkDirection TOP_DOWN = FileWalkDirection.TOP_DOWN;
    public static final FileWalkDirection BOTTOM_UP = FileWalkDirection.BOTTOM_UP;

    private VerticalDirection() {
    }

    public static FileWalkDirection[] values() {
        return FileWalkDirection.values();
    }
}
