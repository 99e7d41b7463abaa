/*
 * Describes version 1 of a Room database to OpenDelegate. The constructor passes the database, the
 * number 1 and a schema label, and tables() gives the layout of its single table.
 */
package unnamed;

import androidx.room.RoomDatabase;

/** Schema of the interface_database, version 1: the interfaces table alone. */
public final class InterfaceOpenDelegate extends OpenDelegate {
    public InterfaceOpenDelegate(RoomDatabase db) {
        super(db, 1, "interface-schema-1");
    }

    @Override
    protected String[][] tables() {
        // Each inner array is one table: its name, then the "AUTOINCREMENT" marker, then one text
        // per column, with PK on the id column.
        return new String[][] {
            {"interfaces", "AUTOINCREMENT", "id INTEGER NOT NULL PK", "name TEXT NOT NULL",
                "type TEXT NOT NULL", "enabled INTEGER NOT NULL", "configJson TEXT NOT NULL",
                "displayOrder INTEGER NOT NULL"},
        };
    }
}
