/*
 * Declares the app's Room database as one abstract accessor per DAO, fourteen in all, which
 * ColumbaDatabase_Impl implements, plus a static MigrationStep built for versions 1 to 2.
 */
package network.columba.app.data.db;

import unnamed.AnnounceDao;
import unnamed.BlockedPeerDao;
import unnamed.ContactDao;
import unnamed.CustomThemeDao;
import unnamed.DraftDao;
import unnamed.InterfaceFirstSeenDao;
import unnamed.LocalIdentityDao;
import unnamed.MessageDao;
import unnamed.MigrationStep;
import unnamed.MessageDispatcher;
import unnamed.PeerIconDao;
import unnamed.PeerIdentityDao;
import unnamed.ReceivedLocationDao;
import unnamed.RmspServerDao;
import androidx.room.RoomDatabase;
import unnamed.StateController;

public abstract class ColumbaDatabase extends RoomDatabase {

  public abstract MessageDao messageDao();

  /**
   * conversationDao returns StateController and offlineMapRegionDao returns MessageDispatcher.
   * ColumbaDatabase_Impl casts to exactly these types, so changing a return type here needs the
   * matching cast there.
   */
  public abstract StateController conversationDao();

  public abstract ContactDao contactDao();

  public abstract PeerIdentityDao peerIdentityDao();

  public abstract LocalIdentityDao localIdentityDao();

  public abstract DraftDao draftDao();

  public abstract AnnounceDao announceDao();

  public abstract CustomThemeDao customThemeDao();

  public abstract ReceivedLocationDao receivedLocationDao();

  public abstract PeerIconDao peerIconDao();

  public abstract MessageDispatcher offlineMapRegionDao();

  public abstract RmspServerDao rmspServerDao();

  public abstract BlockedPeerDao blockedPeerDao();

  public abstract InterfaceFirstSeenDao interfaceFirstSeenDao();

  // Schema migration from version 1 to 2
  public static final MigrationStep migration =
      new MigrationStep(1, 2, 10);
}
