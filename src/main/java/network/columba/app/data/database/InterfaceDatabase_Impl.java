/*
 * Implements InterfaceDatabase for Room over the single interfaces table. The DAO comes from a
 * LazyHolder wrapping a DispatchCallable and is read through getValue, and clearAllTables empties
 * that table. The other overrides report no auto-migrations, an invalidation tracker on
 * interfaces, the open delegate and one converter entry for the DAO.
 */
package network.columba.app.data.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ClassRefs;
import unnamed.DispatchCallable;
import unnamed.EmptyLists;
import unnamed.InterfaceDao;
import androidx.room.InvalidationTracker;
import unnamed.LazyHolder;
import unnamed.OpenDelegate;
import unnamed.InterfaceOpenDelegate;

public final class InterfaceDatabase_Impl extends InterfaceDatabase {
    public final LazyHolder interfaceDaoLazy;

    public InterfaceDatabase_Impl() {
        // Nothing is built here; creation is left to the holder, which interfaceDao reads on each
        // call.
        final DispatchCallable interfaceDaoInit = new DispatchCallable(4, this);
        this.interfaceDaoLazy = new LazyHolder(interfaceDaoInit);
    }

    @Override
    public final InterfaceDao interfaceDao() {
        return (InterfaceDao) this.interfaceDaoLazy.getValue();
    }

    @Override
    public final void clearAllTables() {
        this.performClear(false, "interfaces");
    }

    @Override
    public final List createAutoMigrations(final Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new LinkedHashMap<>(), new LinkedHashMap<>(), "interfaces");
    }

    @Override
    public final OpenDelegate createOpenDelegate() {
        return new InterfaceOpenDelegate(this);
    }

    @Override
    public final Set getRequiredAutoMigrationSpecClasses() {
        return new LinkedHashSet<>();
    }

    @Override
    public final Map getRequiredTypeConverterClasses() {
        final Map typeConverterMap = new LinkedHashMap<>();
        // The map has a single entry, keyed by the DAO class, with EmptyLists.instance as its
        // value.
        typeConverterMap.put(ClassRefs.of(InterfaceDao.class), EmptyLists.instance);
        return typeConverterMap;
    }
}
