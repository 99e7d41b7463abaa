/*
 * Each invoke constructs a new DAO over the held database, so any caching belongs to the lazy that
 * wraps the initializer.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import network.columba.app.data.db.ColumbaDatabase_Impl;

/**
 * The {@code lazy { X_Impl(this) }} initializers of ColumbaDatabase_Impl merged into one class;
 * the index picks the DAO that is built.
 */
public final class DaoInitializer implements Function0<Object> {
    /**
     * This database is passed to the chosen DAO's constructor, so every DAO built from this
     * initializer shares it.
     */
    public final ColumbaDatabase_Impl db;
    public final int index;

    public DaoInitializer(ColumbaDatabase_Impl db, int index) {
        this.db = db;
        this.index = index;
    }

    @Override
    public Object invoke() {
        // Indices 0 to 12 each map to one fixed class; for example, 7 builds a ContactDao. Any
        // other index, whether 13 or higher or negative, falls to default and builds a
        // BlockedPeerDao instead of throwing.
        switch (index) {
            case 0:
                return new AnnounceDao(db);
            case 1:
                return new CustomThemeDao(db);
            case 2:
                return new InterfaceFirstSeenDao(db);
            case 3:
                return new MessageDispatcher(db);
            case 4:
                return new PeerIconDao(db);
            case 5:
                return new RmspServerDao(db);
            case 6:
                return new ReceivedLocationDao(db);
            case 7:
                return new ContactDao(db);
            case 8:
                return new LocalIdentityDao(db);
            case 9:
                return new MessageDao(db);
            case 10:
                return new StateController(db);
            case 11:
                return new PeerIdentityDao(db);
            case 12:
                return new DraftDao(db);
            default:
                return new BlockedPeerDao(db);
        }
    }
}
