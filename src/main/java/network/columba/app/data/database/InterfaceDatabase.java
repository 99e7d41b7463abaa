package network.columba.app.data.database;

import unnamed.InterfaceDao;
import androidx.room.RoomDatabase;

/** Database holding the interfaces table. */
public abstract class InterfaceDatabase extends RoomDatabase {
  /**
   * The only DAO of this database; InterfaceDatabase_Impl builds it lazily on first call.
   */
  public abstract InterfaceDao interfaceDao();
}
