/*
 * Contract that turns a string handle into a SQLiteConnection, plus a boolean loaded check.
 */
package unnamed;

import androidx.sqlite.SQLiteConnection;

public interface FontResolver {

  SQLiteConnection resolve(String fontHandle);

  boolean isLoaded();

}
