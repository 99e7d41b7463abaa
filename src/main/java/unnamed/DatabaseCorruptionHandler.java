/*
 * Handles SQLite corruption reports by closing the affected database and deleting its files. It
 * first keeps the ConnectionHolder's cached wrapper in step with the reported database. It then
 * deletes every attached database file or, when that list is unavailable, the main database path.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

/**
 * {@link DatabaseErrorHandler} that deletes the database files when corruption is reported.
 */
public final class DatabaseCorruptionHandler implements DatabaseErrorHandler {
  public final DatabaseFileUtils callback;
  public final ConnectionHolder connectionHolder;

  public DatabaseCorruptionHandler(DatabaseFileUtils callback, ConnectionHolder connectionHolder) {
    this.callback = callback;
    this.connectionHolder = connectionHolder;
  }

  @Override
  public final void onCorruption(SQLiteDatabase dbObj) {
    DatabaseConnection connection = (DatabaseConnection) connectionHolder.connection;
    // The cached wrapper is reused only when it wraps this very database; otherwise a new wrapper
    // replaces it in the holder.
    if (connection == null || !connection.database.equals(dbObj)) {
      connection = new DatabaseConnection(dbObj);
      connectionHolder.connection = connection;
    }

    SQLiteDatabase sqLiteDatabase = connection.database;
    Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + sqLiteDatabase.getPath());

    if (!sqLiteDatabase.isOpen()) {
      String path = sqLiteDatabase.getPath();
      if (path != null) {
        DatabaseFileUtils.deleteDatabaseFiles(path);
      }
      return;
    }

    List<Pair<String, String>> attachedDbs = null;
    try {
      try {
        // Attached databases are listed before closing, while the database is still open. A
        // SQLiteException leaves the list null, which later falls back to the main path.
        attachedDbs = sqLiteDatabase.getAttachedDbs();
      } catch (SQLiteException e) {
      }

      try {
        if (false) {
          throw (IOException) null;
        }
        connection.close();
      } catch (IOException e) {
        /* ignore */
      }
    } finally {
      // Deletion sits in finally, so files are removed even if closing throws an unchecked
      // exception.
      if (attachedDbs != null) {
        for (Pair<String, String> p : attachedDbs) {
          DatabaseFileUtils.deleteDatabaseFiles(p.second);
        }
      } else {
        String path = sqLiteDatabase.getPath();
        if (path != null) {
          DatabaseFileUtils.deleteDatabaseFiles(path);
        }
      }
    }
  }
}
