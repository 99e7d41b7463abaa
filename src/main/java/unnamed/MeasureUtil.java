package unnamed;

/** MutableStateFlow(value) under the callers' name. */
public final class MeasureUtil {
    private MeasureUtil() {
    }

    public static MutableStateCell stateOf(Object value) {
        return new MutableStateCell(value);
    }

    /** Room's performSuspending(db, readOnly, inTransaction, block) for a state machine passing its continuation. */
    public static Object runWithContext(kotlin.coroutines.Continuation continuation, kotlin.jvm.functions.Function1 block,
            androidx.room.RoomDatabase database, boolean readOnly, boolean inTransaction) {
        return androidx.room.util.DBUtil.performSuspending(database, readOnly, inTransaction, block, continuation);
    }
}
