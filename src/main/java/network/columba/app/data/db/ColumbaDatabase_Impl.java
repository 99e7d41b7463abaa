/*
 * Implements ColumbaDatabase for Room. Each of the fourteen DAOs sits behind its own LazyHolder,
 * created in the constructor with a DaoInitializer. Each accessor reads its holder with getValue
 * and casts the result to the declared type. The same fourteen table names appear in
 * clearAllTables and in the invalidation tracker, and getRequiredTypeConverterClasses lists one
 * entry per DAO type. There are no auto-migrations or auto-migration specs, and opening is handed
 * to OpenDelegateImpl.
 */
package network.columba.app.data.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AnnounceDao;
import unnamed.BlockedPeerDao;
import unnamed.ClassRefs;
import unnamed.ContactDao;
import unnamed.CustomThemeDao;
import unnamed.DaoInitializer;
import unnamed.DraftDao;
import unnamed.EmptyLists;
import unnamed.InterfaceFirstSeenDao;
import androidx.room.InvalidationTracker;
import unnamed.LazyHolder;
import unnamed.LocalIdentityDao;
import unnamed.MessageDao;
import unnamed.MessageDispatcher;
import unnamed.OpenDelegate;
import unnamed.OpenDelegateImpl;
import unnamed.PeerIconDao;
import unnamed.PeerIdentityDao;
import unnamed.ReceivedLocationDao;
import unnamed.RmspServerDao;
import unnamed.StateController;

public final class ColumbaDatabase_Impl extends ColumbaDatabase {

    /**
     * There is one holder per DAO; the DAO object comes from the holder's DaoInitializer, not from
     * this class.
     */
    public final LazyHolder conversationDaoLazy;

    public final LazyHolder messageDaoLazy;

    public final LazyHolder blockedPeerDaoLazy;

    public final LazyHolder peerIdentityDaoLazy;

    public final LazyHolder announceDaoLazy;

    public final LazyHolder receivedLocationDaoLazy;

    public final LazyHolder localIdentityDaoLazy;

    public final LazyHolder draftDaoLazy;

    public final LazyHolder customThemeDaoLazy;

    public final LazyHolder offlineMapRegionDaoLazy;

    public final LazyHolder rmspServerDaoLazy;

    public final LazyHolder contactDaoLazy;

    public final LazyHolder interfaceFirstSeenDaoLazy;

    public final LazyHolder peerIconDaoLazy;

    /**
     * Every DaoInitializer gets this database and a distinct second argument, and the fourteen
     * values cover 0 through 13 once each. When adding a DAO or reordering these lines, keep each
     * value with the same holder, because each accessor casts its holder's result to one fixed
     * type.
     */
    public ColumbaDatabase_Impl() {
        super();
        final DaoInitializer conversationInit = new DaoInitializer(this, 10);
        this.conversationDaoLazy = new LazyHolder(conversationInit);
        final DaoInitializer messageInit = new DaoInitializer(this, 9);
        this.messageDaoLazy = new LazyHolder(messageInit);
        final DaoInitializer blockedPeerInit = new DaoInitializer(this, 13);
        this.blockedPeerDaoLazy = new LazyHolder(blockedPeerInit);
        final DaoInitializer peerIdentityInit = new DaoInitializer(this, 11);
        this.peerIdentityDaoLazy = new LazyHolder(peerIdentityInit);
        final DaoInitializer announceInit = new DaoInitializer(this, 0);
        this.announceDaoLazy = new LazyHolder(announceInit);
        final DaoInitializer receivedLocationInit = new DaoInitializer(this, 6);
        this.receivedLocationDaoLazy = new LazyHolder(receivedLocationInit);
        final DaoInitializer localIdentityInit = new DaoInitializer(this, 8);
        this.localIdentityDaoLazy = new LazyHolder(localIdentityInit);
        final DaoInitializer draftInit = new DaoInitializer(this, 12);
        this.draftDaoLazy = new LazyHolder(draftInit);
        final DaoInitializer customThemeInit = new DaoInitializer(this, 1);
        this.customThemeDaoLazy = new LazyHolder(customThemeInit);
        final DaoInitializer offlineMapRegionInit =
                new DaoInitializer(this, 3);
        this.offlineMapRegionDaoLazy = new LazyHolder(offlineMapRegionInit);
        final DaoInitializer rmspServerInit = new DaoInitializer(this, 5);
        this.rmspServerDaoLazy = new LazyHolder(rmspServerInit);
        final DaoInitializer contactInit = new DaoInitializer(this, 7);
        this.contactDaoLazy = new LazyHolder(contactInit);
        final DaoInitializer interfaceFirstSeenInit =
                new DaoInitializer(this, 2);
        this.interfaceFirstSeenDaoLazy = new LazyHolder(interfaceFirstSeenInit);
        final DaoInitializer peerIconInit = new DaoInitializer(this, 4);
        this.peerIconDaoLazy = new LazyHolder(peerIconInit);
    }

    /**
     * The cast runs on every call. If a holder's initializer yields another type, the first
     * accessor call throws ClassCastException, while construction itself still succeeds.
     */
    @Override
    public final MessageDao messageDao() {
        return (MessageDao) this.messageDaoLazy.getValue();
    }

    @Override
    public final StateController conversationDao() {
        return (StateController) this.conversationDaoLazy.getValue();
    }

    @Override
    public final ContactDao contactDao() {
        return (ContactDao) this.contactDaoLazy.getValue();
    }

    @Override
    public final PeerIdentityDao peerIdentityDao() {
        return (PeerIdentityDao) this.peerIdentityDaoLazy.getValue();
    }

    @Override
    public final LocalIdentityDao localIdentityDao() {
        return (LocalIdentityDao) this.localIdentityDaoLazy.getValue();
    }

    @Override
    public final DraftDao draftDao() {
        return (DraftDao) this.draftDaoLazy.getValue();
    }

    @Override
    public final AnnounceDao announceDao() {
        return (AnnounceDao) this.announceDaoLazy.getValue();
    }

    @Override
    public final CustomThemeDao customThemeDao() {
        return (CustomThemeDao) this.customThemeDaoLazy.getValue();
    }

    @Override
    public final ReceivedLocationDao receivedLocationDao() {
        return (ReceivedLocationDao) this.receivedLocationDaoLazy.getValue();
    }

    @Override
    public final PeerIconDao peerIconDao() {
        return (PeerIconDao) this.peerIconDaoLazy.getValue();
    }

    /**
     * offlineMapRegionDao is typed MessageDispatcher to match the abstract declaration in
     * ColumbaDatabase.
     */
    @Override
    public final MessageDispatcher offlineMapRegionDao() {
        return (MessageDispatcher) this.offlineMapRegionDaoLazy.getValue();
    }

    @Override
    public final RmspServerDao rmspServerDao() {
        return (RmspServerDao) this.rmspServerDaoLazy.getValue();
    }

    @Override
    public final BlockedPeerDao blockedPeerDao() {
        return (BlockedPeerDao) this.blockedPeerDaoLazy.getValue();
    }

    @Override
    public final InterfaceFirstSeenDao interfaceFirstSeenDao() {
        return (InterfaceFirstSeenDao) this.interfaceFirstSeenDaoLazy.getValue();
    }

    /**
     * This passes true and lists the same fourteen tables as createInvalidationTracker, so a new
     * table has to be added to both lists.
     */
    @Override
    public final void clearAllTables() {
        this.performClear(true, "conversations", "messages", "announces", "peer_identities",
                "peer_icons", "contacts", "custom_themes", "local_identities",
                "received_locations", "offline_map_regions", "rmsp_servers", "drafts",
                "blocked_peers", "interface_first_seen");
    }

    /**
     * No auto-migrations are supplied and the spec map is ignored; the only migration declared in
     * the database classes is ColumbaDatabase's static MigrationStep.
     */
    @Override
    public final List createAutoMigrations(
            final Map spec
    ) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // The two empty maps register no shadow tables and no views. The tracker watches only the
        // fourteen named tables, so observers of a table left out here would not be told of its
        // changes.
        return new InvalidationTracker(
                this,
                new LinkedHashMap<>(),
                new LinkedHashMap<>(),
                "conversations",
                "messages",
                "announces",
                "peer_identities",
                "peer_icons",
                "contacts",
                "custom_themes",
                "local_identities",
                "received_locations",
                "offline_map_regions",
                "rmsp_servers",
                "drafts",
                "blocked_peers",
                "interface_first_seen"
        );
    }

    @Override
    public final OpenDelegate createOpenDelegate() {
        // Database opening is handed to OpenDelegateImpl, which receives this instance.
        return new OpenDelegateImpl(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        // The set is empty, which is consistent with createAutoMigrations returning an empty list.
        return new LinkedHashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverterClasses() {
        // LinkedHashMap keeps insertion order. Each of the fourteen DAO types, including
        // StateController and MessageDispatcher, maps to EmptyLists.instance.
        final Map typeConverterMap =
                new LinkedHashMap<>();
        // Every DAO accessor in this class has a matching entry in the entries below.
        typeConverterMap.put(ClassRefs.of(AnnounceDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(MessageDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(StateController.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(PeerIdentityDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(DraftDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(BlockedPeerDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(CustomThemeDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(InterfaceFirstSeenDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(MessageDispatcher.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(PeerIconDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(RmspServerDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(ReceivedLocationDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(ContactDao.class), EmptyLists.instance);
        typeConverterMap.put(ClassRefs.of(LocalIdentityDao.class), EmptyLists.instance);
        return typeConverterMap;
    }
}
