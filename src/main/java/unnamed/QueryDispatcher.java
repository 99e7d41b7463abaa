/*
 * Bundles many single-argument lambdas into one Function1, with `caseIndex` set at construction
 * choosing which one invoke runs. Some cases read the local_identities table through a
 * SQLiteConnection. They return a Boolean, a list of Recipient rows or one Recipient or null, and
 * one clears the active flag on every row. Cases 19 to 28 configure navigation arguments by
 * setting a NavType and sometimes a default value. Other cases format a byte as hex, build an
 * IntPair, set a flag on MainActivity or pass a value through. Each prepared statement is closed
 * in a finally block, so a failed step or column read still releases it. Any index above 28, or
 * below 0, reaches the default case, which expects a Bundle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import android.os.Bundle;
import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.NavType;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import network.columba.app.MainActivity;
import network.reticulum.link.Link;

public final class QueryDispatcher implements Function1 {
    public final int caseIndex;

    /**
     * This constructor sets `caseIndex` to 2 no matter what `i` is.
     */
    public QueryDispatcher(int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this.caseIndex = 2;
    }

    /**
     * `i` is used directly as the case to run, so it must match a case below or the default branch
     * runs.
     */
    public QueryDispatcher(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.caseIndex) {
            case 0:
                ((Integer) p1).getClass();
                // Calling getClass on the argument throws NullPointerException for null; otherwise
                // the result is null.
                return null;
            case 1: {
                List list = (List) p1;
                // The list must hold at least two Numbers, or get throws
                // IndexOutOfBoundsException. intValue truncates, so [3, 7.9] becomes IntPair(3,
                // 7).
                return new IntPair(((Number) list.get(0)).intValue(), ((Number) list.get(1)).intValue());
            }
            case 2: {
                PacketHandle handle = (PacketHandle) p1;
                return Unit.INSTANCE;
            }
            case 3: {
                androidx.compose.ui.text.input.TextFieldValue target = (androidx.compose.ui.text.input.TextFieldValue) p1;
                return Unit.INSTANCE;
            }
            case 4: {
                List list = (List) p1;
                return Unit.INSTANCE;
            }
            case 5: {
                EventSource source = (EventSource) p1;
                return Unit.INSTANCE;
            }
            case 6:
                return Link.g((Byte) p1);
            case 7: {
                // Masking with 0xFF reads the byte as unsigned, so byte -1 becomes 255 and never
                // prints as a negative number.
                int value = ((Byte) p1).byteValue() & 0xFF;
                // Confirms that 16 is a valid radix before it is passed to Integer.toString.
                CharsKt.checkRadix(16);
                String str = Integer.toString(value, 16);
                str.getClass();
                // Pads to two hex digits: 10 becomes "0x0a" and 255 becomes "0xff".
                return "0x" + StringsKt.padStart(str, 2, '0');
            }
            case 8: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // SELECT EXISTS always yields exactly one row holding 0 or 1. It is 1 when some
                // identity has keyEncryptionVersion 0 and either keyData is set or
                // encryptedKeyData is absent.
                String str = "\n        SELECT EXISTS(\n            SELECT 1 FROM local_identities\n            WHERE keyEncryptionVersion = 0\n            AND (keyData IS NOT NULL OR encryptedKeyData IS NULL)\n        )\n        ";
                SQLiteStatement statement = connection.prepare(str);
                boolean exists;
                try {
                    // The check also treats a missing row as false. Any non-zero value counts as
                    // true.
                    if (statement.step() && (int) statement.getLong(0) != 0) {
                        exists = true;
                    } else {
                        exists = false;
                    }
                } finally {
                    // Closing here releases the statement even if step or getLong throws.
                    statement.close();
                }
                // The boolean is returned boxed as the Object result.
                return exists;
            }
            case 9: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // Matches the same rows as case 8 and lists them newest first by
                // lastUsedTimestamp.
                SQLiteStatement statement = connection.prepare("\n        SELECT * FROM local_identities\n        WHERE keyEncryptionVersion = 0\n        AND (keyData IS NOT NULL OR encryptedKeyData IS NULL)\n        ORDER BY lastUsedTimestamp DESC\n        ");
                try {
                    // Each column's position is looked up by name once, before the loop. Every row
                    // is then read by index, so the mapping follows the table's columns whatever
                    // order SELECT * returns them in.
                    int i1 = SQLiteStatementUtil.getColumnIndex(statement, "identityHash");
                    int i2 = SQLiteStatementUtil.getColumnIndex(statement, "displayName");
                    int i3 = SQLiteStatementUtil.getColumnIndex(statement, "destinationHash");
                    int i4 = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
                    int i5 = SQLiteStatementUtil.getColumnIndex(statement, "keyData");
                    int i6 = SQLiteStatementUtil.getColumnIndex(statement, "encryptedKeyData");
                    int i7 = SQLiteStatementUtil.getColumnIndex(statement, "keyEncryptionVersion");
                    int i8 = SQLiteStatementUtil.getColumnIndex(statement, "passwordSalt");
                    int i9 = SQLiteStatementUtil.getColumnIndex(statement, "passwordVerificationHash");
                    int i10 = SQLiteStatementUtil.getColumnIndex(statement, "createdTimestamp");
                    int i11 = SQLiteStatementUtil.getColumnIndex(statement, "lastUsedTimestamp");
                    int i12 = SQLiteStatementUtil.getColumnIndex(statement, "isActive");
                    int i13 = SQLiteStatementUtil.getColumnIndex(statement, "iconName");
                    int i14 = SQLiteStatementUtil.getColumnIndex(statement, "iconForegroundColor");
                    int i15 = SQLiteStatementUtil.getColumnIndex(statement, "iconBackgroundColor");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        // These four text columns are read with no isNull check, unlike the
                        // optional columns further down.
                        String id = statement.getText(i1);
                        String name = statement.getText(i2);
                        String dest = statement.getText(i3);
                        String fn = statement.getText(i4);
                        // Optional blob columns are checked with isNull first, so a SQL NULL
                        // becomes a Java null in the Recipient.
                        byte[] kd = statement.isNull(i5) ? null : statement.getBlob(i5);
                        byte[] ke = statement.isNull(i6) ? null : statement.getBlob(i6);
                        // keyEncryptionVersion is read as a long and narrowed to int when the
                        // Recipient is built.
                        long l1 = statement.getLong(i7);
                        byte[] salt = statement.isNull(i8) ? null : statement.getBlob(i8);
                        byte[] pvh = statement.isNull(i9) ? null : statement.getBlob(i9);
                        long l2 = statement.getLong(i10);
                        long l3 = statement.getLong(i11);
                        // isActive is stored as an integer; any non-zero value maps to true.
                        boolean active = (int) statement.getLong(i12) != 0;
                        String icon = statement.isNull(i13) ? null : statement.getText(i13);
                        String fg = statement.isNull(i14) ? null : statement.getText(i14);
                        String bg = statement.isNull(i15) ? null : statement.getText(i15);
                        // The Recipient argument order must match the order the columns are read
                        // in: identity fields, key data, version, salt, verification hash, two
                        // timestamps, active flag, then the three icon fields.
                        list.add(new Recipient(id, name, dest, fn, kd, ke, (int) l1, salt, pvh, l2, l3, active, icon, fg, bg));
                    }
                    // When no rows match, the result is an empty list, never null.
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 10: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // LIMIT 1 returns at most one row. With no ORDER BY, SQLite decides which row
                // comes back if several have isActive = 1.
                SQLiteStatement statement = connection.prepare("SELECT * FROM local_identities WHERE isActive = 1 LIMIT 1");
                try {
                    int i1 = SQLiteStatementUtil.getColumnIndex(statement, "identityHash");
                    int i2 = SQLiteStatementUtil.getColumnIndex(statement, "displayName");
                    int i3 = SQLiteStatementUtil.getColumnIndex(statement, "destinationHash");
                    int i4 = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
                    int i5 = SQLiteStatementUtil.getColumnIndex(statement, "keyData");
                    int i6 = SQLiteStatementUtil.getColumnIndex(statement, "encryptedKeyData");
                    int i7 = SQLiteStatementUtil.getColumnIndex(statement, "keyEncryptionVersion");
                    int i8 = SQLiteStatementUtil.getColumnIndex(statement, "passwordSalt");
                    int i9 = SQLiteStatementUtil.getColumnIndex(statement, "passwordVerificationHash");
                    int i10 = SQLiteStatementUtil.getColumnIndex(statement, "createdTimestamp");
                    int i11 = SQLiteStatementUtil.getColumnIndex(statement, "lastUsedTimestamp");
                    int i12 = SQLiteStatementUtil.getColumnIndex(statement, "isActive");
                    int i13 = SQLiteStatementUtil.getColumnIndex(statement, "iconName");
                    int i14 = SQLiteStatementUtil.getColumnIndex(statement, "iconForegroundColor");
                    int i15 = SQLiteStatementUtil.getColumnIndex(statement, "iconBackgroundColor");
                    // Stays null when no identity is active, so callers must handle a null result.
                    Recipient result = null;
                    if (statement.step()) {
                        result = new Recipient(
                                statement.getText(i1), statement.getText(i2), statement.getText(i3), statement.getText(i4),
                                statement.isNull(i5) ? null : statement.getBlob(i5), statement.isNull(i6) ? null : statement.getBlob(i6),
                                (int) statement.getLong(i7), statement.isNull(i8) ? null : statement.getBlob(i8),
                                statement.isNull(i9) ? null : statement.getBlob(i9), statement.getLong(i10), statement.getLong(i11),
                                (int) statement.getLong(i12) != 0, statement.isNull(i13) ? null : statement.getText(i13),
                                statement.isNull(i14) ? null : statement.getText(i14), statement.isNull(i15) ? null : statement.getText(i15)
                        );
                    }
                    // The statement is closed by the finally block after this value has been
                    // chosen.
                    return result;
                } finally {
                    statement.close();
                }
            }
            case 11: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // Unlike case 9 there is no filter: every identity is listed, newest first by
                // lastUsedTimestamp.
                SQLiteStatement statement = connection.prepare("SELECT * FROM local_identities ORDER BY lastUsedTimestamp DESC");
                try {
                    int i1 = SQLiteStatementUtil.getColumnIndex(statement, "identityHash");
                    int i2 = SQLiteStatementUtil.getColumnIndex(statement, "displayName");
                    int i3 = SQLiteStatementUtil.getColumnIndex(statement, "destinationHash");
                    int i4 = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
                    int i5 = SQLiteStatementUtil.getColumnIndex(statement, "keyData");
                    int i6 = SQLiteStatementUtil.getColumnIndex(statement, "encryptedKeyData");
                    int i7 = SQLiteStatementUtil.getColumnIndex(statement, "keyEncryptionVersion");
                    int i8 = SQLiteStatementUtil.getColumnIndex(statement, "passwordSalt");
                    int i9 = SQLiteStatementUtil.getColumnIndex(statement, "passwordVerificationHash");
                    int i10 = SQLiteStatementUtil.getColumnIndex(statement, "createdTimestamp");
                    int i11 = SQLiteStatementUtil.getColumnIndex(statement, "lastUsedTimestamp");
                    int i12 = SQLiteStatementUtil.getColumnIndex(statement, "isActive");
                    int i13 = SQLiteStatementUtil.getColumnIndex(statement, "iconName");
                    int i14 = SQLiteStatementUtil.getColumnIndex(statement, "iconForegroundColor");
                    int i15 = SQLiteStatementUtil.getColumnIndex(statement, "iconBackgroundColor");
                    ArrayList list = new ArrayList();
                    // The row mapping is the same as in cases 9 and 14; a column change must be
                    // made in all of them.
                    while (statement.step()) {
                        String id = statement.getText(i1);
                        String name = statement.getText(i2);
                        String dest = statement.getText(i3);
                        String fn = statement.getText(i4);
                        byte[] kd = statement.isNull(i5) ? null : statement.getBlob(i5);
                        byte[] ke = statement.isNull(i6) ? null : statement.getBlob(i6);
                        long l1 = statement.getLong(i7);
                        byte[] salt = statement.isNull(i8) ? null : statement.getBlob(i8);
                        byte[] pvh = statement.isNull(i9) ? null : statement.getBlob(i9);
                        long l2 = statement.getLong(i10);
                        long l3 = statement.getLong(i11);
                        boolean active = (int) statement.getLong(i12) != 0;
                        String icon = statement.isNull(i13) ? null : statement.getText(i13);
                        String fg = statement.isNull(i14) ? null : statement.getText(i14);
                        String bg = statement.isNull(i15) ? null : statement.getText(i15);
                        list.add(new Recipient(id, name, dest, fn, kd, ke, (int) l1, salt, pvh, l2, l3, active, icon, fg, bg));
                    }
                    // Empty when the table has no rows.
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 12: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // Same query and mapping as case 10; keep the two in step when changing either.
                SQLiteStatement statement = connection.prepare("SELECT * FROM local_identities WHERE isActive = 1 LIMIT 1");
                try {
                    int i1 = SQLiteStatementUtil.getColumnIndex(statement, "identityHash");
                    int i2 = SQLiteStatementUtil.getColumnIndex(statement, "displayName");
                    int i3 = SQLiteStatementUtil.getColumnIndex(statement, "destinationHash");
                    int i4 = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
                    int i5 = SQLiteStatementUtil.getColumnIndex(statement, "keyData");
                    int i6 = SQLiteStatementUtil.getColumnIndex(statement, "encryptedKeyData");
                    int i7 = SQLiteStatementUtil.getColumnIndex(statement, "keyEncryptionVersion");
                    int i8 = SQLiteStatementUtil.getColumnIndex(statement, "passwordSalt");
                    int i9 = SQLiteStatementUtil.getColumnIndex(statement, "passwordVerificationHash");
                    int i10 = SQLiteStatementUtil.getColumnIndex(statement, "createdTimestamp");
                    int i11 = SQLiteStatementUtil.getColumnIndex(statement, "lastUsedTimestamp");
                    int i12 = SQLiteStatementUtil.getColumnIndex(statement, "isActive");
                    int i13 = SQLiteStatementUtil.getColumnIndex(statement, "iconName");
                    int i14 = SQLiteStatementUtil.getColumnIndex(statement, "iconForegroundColor");
                    int i15 = SQLiteStatementUtil.getColumnIndex(statement, "iconBackgroundColor");
                    // Null when no active identity exists.
                    Recipient result = null;
                    if (statement.step()) {
                        result = new Recipient(
                                statement.getText(i1), statement.getText(i2), statement.getText(i3), statement.getText(i4),
                                statement.isNull(i5) ? null : statement.getBlob(i5), statement.isNull(i6) ? null : statement.getBlob(i6),
                                (int) statement.getLong(i7), statement.isNull(i8) ? null : statement.getBlob(i8),
                                statement.isNull(i9) ? null : statement.getBlob(i9), statement.getLong(i10), statement.getLong(i11),
                                (int) statement.getLong(i12) != 0, statement.isNull(i13) ? null : statement.getText(i13),
                                statement.isNull(i14) ? null : statement.getText(i14), statement.isNull(i15) ? null : statement.getText(i15)
                        );
                    }
                    return result;
                } finally {
                    statement.close();
                }
            }
            case 13: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // Clears the active flag on every identity row in a single statement.
                SQLiteStatement statement = connection.prepare("UPDATE local_identities SET isActive = 0");
                try {
                    // One step runs the whole UPDATE; its result is not needed.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 14: {
                SQLiteConnection connection = (SQLiteConnection) p1;
                connection.getClass();
                // Same query and mapping as case 11; keep the two in step when changing either.
                SQLiteStatement statement = connection.prepare("SELECT * FROM local_identities ORDER BY lastUsedTimestamp DESC");
                try {
                    int i1 = SQLiteStatementUtil.getColumnIndex(statement, "identityHash");
                    int i2 = SQLiteStatementUtil.getColumnIndex(statement, "displayName");
                    int i3 = SQLiteStatementUtil.getColumnIndex(statement, "destinationHash");
                    int i4 = SQLiteStatementUtil.getColumnIndex(statement, "filePath");
                    int i5 = SQLiteStatementUtil.getColumnIndex(statement, "keyData");
                    int i6 = SQLiteStatementUtil.getColumnIndex(statement, "encryptedKeyData");
                    int i7 = SQLiteStatementUtil.getColumnIndex(statement, "keyEncryptionVersion");
                    int i8 = SQLiteStatementUtil.getColumnIndex(statement, "passwordSalt");
                    int i9 = SQLiteStatementUtil.getColumnIndex(statement, "passwordVerificationHash");
                    int i10 = SQLiteStatementUtil.getColumnIndex(statement, "createdTimestamp");
                    int i11 = SQLiteStatementUtil.getColumnIndex(statement, "lastUsedTimestamp");
                    int i12 = SQLiteStatementUtil.getColumnIndex(statement, "isActive");
                    int i13 = SQLiteStatementUtil.getColumnIndex(statement, "iconName");
                    int i14 = SQLiteStatementUtil.getColumnIndex(statement, "iconForegroundColor");
                    int i15 = SQLiteStatementUtil.getColumnIndex(statement, "iconBackgroundColor");
                    ArrayList list = new ArrayList();
                    while (statement.step()) {
                        String id = statement.getText(i1);
                        String name = statement.getText(i2);
                        String dest = statement.getText(i3);
                        String fn = statement.getText(i4);
                        byte[] kd = statement.isNull(i5) ? null : statement.getBlob(i5);
                        byte[] ke = statement.isNull(i6) ? null : statement.getBlob(i6);
                        long l1 = statement.getLong(i7);
                        byte[] salt = statement.isNull(i8) ? null : statement.getBlob(i8);
                        byte[] pvh = statement.isNull(i9) ? null : statement.getBlob(i9);
                        long l2 = statement.getLong(i10);
                        long l3 = statement.getLong(i11);
                        boolean active = (int) statement.getLong(i12) != 0;
                        String icon = statement.isNull(i13) ? null : statement.getText(i13);
                        String fg = statement.isNull(i14) ? null : statement.getText(i14);
                        String bg = statement.isNull(i15) ? null : statement.getText(i15);
                        list.add(new Recipient(id, name, dest, fn, kd, ke, (int) l1, salt, pvh, l2, l3, active, icon, fg, bg));
                    }
                    return list;
                } finally {
                    statement.close();
                }
            }
            case 15: {
                Wrapper wrapper = (Wrapper) p1;
                wrapper.getClass();
                // Returns the wrapper's value; getClass makes a null wrapper throw
                // NullPointerException.
                return wrapper.value;
            }
            case 16: {
                ((Long) p1).getClass();
                return Unit.INSTANCE;
            }
            case 17:
                // The flasher's switch: while set, USB attach events leave the device to it.
                MainActivity.bootloaderFlashMode = (Boolean) p1;
                // The assignment unboxes p1 if the field is a primitive boolean, so null would
                // throw at that point.
                return Unit.INSTANCE;
            case 18:
                // Converts any CharSequence to a String.
                return ((CharSequence) p1).toString();
            case 19: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                // Cases 19 to 28 configure a navigation argument. Each sets a NavType, and those
                // that also set a default make the argument optional. The default must match the
                // type: Float for FloatType, Long for LongType, Integer for IntType.
                NavType type = NavType.FloatType;
                builder.setType(type);
                // 0f is a Float, which matches FloatType.
                builder.setDefaultValue(0f);
                return Unit.INSTANCE;
            }
            case 20: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.StringType;
                builder.setType(type);
                // No default is set, so a route using this argument must supply it.
                return Unit.INSTANCE;
            }
            case 21: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.StringType;
                builder.setType(type);
                // This path string is used whenever the argument is left out.
                builder.setDefaultValue("/page/index.mu");
                return Unit.INSTANCE;
            }
            case 22: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.LongType;
                builder.setType(type);
                // The L suffix makes -1 a Long, as LongType needs; a plain -1 would box to an
                // Integer.
                builder.setDefaultValue(-1L);
                return Unit.INSTANCE;
            }
            case 23: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.StringType;
                builder.setType(type);
                return Unit.INSTANCE;
            }
            case 24: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.BoolType;
                builder.setType(type);
                // Boolean.FALSE matches BoolType.
                builder.setDefaultValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 25: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.IntType;
                builder.setType(type);
                // Here -1 boxes to an Integer, which matches IntType.
                builder.setDefaultValue(-1);
                return Unit.INSTANCE;
            }
            case 26: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.FloatType;
                builder.setType(type);
                builder.setDefaultValue(0f);
                return Unit.INSTANCE;
            }
            case 27: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.StringType;
                builder.setType(type);
                return Unit.INSTANCE;
            }
            case 28: {
                NavArgumentBuilder builder = (NavArgumentBuilder) p1;
                builder.getClass();
                NavType type = NavType.StringType;
                builder.setType(type);
                // The empty string lets this argument be left out while still giving a non-null
                // String.
                builder.setDefaultValue("");
                return Unit.INSTANCE;
            }
            default:
                ((Bundle) p1).getClass();
                // Throws NullPointerException if the Bundle is null; otherwise the result comes
                // from DimensionSpec.create.
                return DimensionSpec.create(ListFactory.pad(150, 6, null), 2);
        }
    }
}
