package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

/**
 * Room migrations merged into one class; the case index picks the schema change. Case 10 takes
 * the columba_database from version 1 to 2.
 */
public final class MigrationStep extends Migration {
    public final int step;

    public MigrationStep(int startVersion, int endVersion, int step) {
        super(startVersion, endVersion);
        this.step = step;
    }

    @Override
    public void migrate(SQLiteConnection connection) {
        switch (step) {
            case 10:
                // Version 2 adds the interface_first_seen table; no existing row changes.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `interface_first_seen` (`interfaceId` TEXT NOT NULL, `firstSeenTimestamp` INTEGER NOT NULL, PRIMARY KEY(`interfaceId`))");
                return;
            default:
                throw new IllegalStateException("No migration step " + step);
        }
    }
}
