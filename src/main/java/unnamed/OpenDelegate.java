package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Room's open delegate for a database whose tables a subclass lists: it creates and drops them,
 * and checks on open that each table found matches the one listed.
 */
public abstract class OpenDelegate extends RoomOpenDelegate {
    public final RoomDatabase db;

    protected OpenDelegate(RoomDatabase db, int version, String identityHash) {
        super(version, identityHash, identityHash);
        this.db = db;
    }

    /**
     * One row per table: its name, then one "column TYPE" entry per column, TYPE followed by
     * " NOT NULL" where the column may not be null, and by " PK" for each primary key column in
     * key order. A lone "AUTOINCREMENT" entry makes the single key column autoincrement.
     */
    protected abstract String[][] tables();

    @Override
    public final void createAllTables(SQLiteConnection connection) {
        for (String[] table : tables()) {
            SQLite.execSQL(connection, createSql(table));
        }
    }

    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        for (String[] table : tables()) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `" + table[0] + "`");
        }
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
    }

    @Override
    public final void onOpen(SQLiteConnection connection) {
        // Sets up the change log that the invalidation tracker (and so every Flow query) reads.
        db.getInvalidationTracker().internalInit$room_runtime(connection);
    }

    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public final ValidationResult onValidateSchema(SQLiteConnection connection) {
        for (String[] table : tables()) {
            TableInfo expected = expectedInfo(table);
            TableInfo found = TableInfo.read(connection, table[0]);
            if (!expected.equals(found)) {
                return new ValidationResult(false, table[0] + "(" + getClass().getSimpleName()
                        + ").\n Expected:\n" + expected + "\n Found:\n" + found);
            }
        }
        return new ValidationResult(true, null);
    }

    private static String createSql(String[] table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table[0]).append("` (");
        StringBuilder keys = new StringBuilder();
        boolean autoIncrement = false;
        String sep = "";
        for (int i = 1; i < table.length; i++) {
            if (table[i].equals("AUTOINCREMENT")) {
                autoIncrement = true;
                continue;
            }
            String[] parts = table[i].split(" ");
            sql.append(sep).append('`').append(parts[0]).append("` ").append(parts[1]);
            if (table[i].contains(" NOT NULL")) {
                sql.append(" NOT NULL");
            }
            if (table[i].endsWith(" PK")) {
                keys.append(keys.length() == 0 ? "" : ", ").append('`').append(parts[0]).append('`');
            }
            sep = ", ";
        }
        sql.append(", PRIMARY KEY(").append(keys).append(autoIncrement ? " AUTOINCREMENT" : "").append("))");
        return sql.toString();
    }

    private static TableInfo expectedInfo(String[] table) {
        Map<String, TableInfo.Column> columns = new LinkedHashMap<>();
        int keyPosition = 0;
        for (int i = 1; i < table.length; i++) {
            if (table[i].equals("AUTOINCREMENT")) {
                continue;
            }
            String[] parts = table[i].split(" ");
            int position = table[i].endsWith(" PK") ? ++keyPosition : 0;
            columns.put(parts[0], new TableInfo.Column(parts[0], parts[1], table[i].contains(" NOT NULL"),
                    position, null, TableInfo.CREATED_FROM_ENTITY));
        }
        return new TableInfo(table[0], columns, new HashSet<>(), new HashSet<>());
    }
}
