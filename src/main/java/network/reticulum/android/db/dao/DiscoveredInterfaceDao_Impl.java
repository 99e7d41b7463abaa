/*
 * Stores and reads discovered-interface records in the discovered_interfaces table through a Room
 * database, implementing DiscoveredInterfaceDao. The constructor builds one upsert adapter from an
 * INSERT and an UPDATE statement, plus two shared DELETE statements, all tied to the same database
 * handle that the methods use. The three write methods (upsert, deleteByHash, deleteOlderThan)
 * each run inside their own transaction. The two reads (getByHash, getAll) run a SELECT * and map
 * each cursor row to a DiscoveredInterfaceEntity by column name. Each of these five DAO methods
 * first asserts that it is not running inside a suspending transaction.
 */
package network.reticulum.android.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import network.reticulum.android.db.entity.DiscoveredInterfaceEntity;

import unnamed.CursorHelper;
import unnamed.InsertionAdapter;
import unnamed.RoomSqlQuery;
import unnamed.SharedSqliteStatement;
import unnamed.UpdateAdapter;
import unnamed.UpsertionAdapter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiscoveredInterfaceDao_Impl implements DiscoveredInterfaceDao {
  // Database handle shared by the adapters, the shared statements and the queries; the write
  // methods open and close their transactions on it.
  private final RoomDatabase __db;

  // Upsert path built from the INSERT and UPDATE adapters defined in the constructor, both of
  // which write all 25 columns.
  private final UpsertionAdapter __upsertionAdapterOfDiscoveredInterfaceEntity;

  // Shared DELETE keyed on discovery_hash, acquired and released around each deleteByHash call.
  private final SharedSqliteStatement __preparedStmtOfDeleteByHash;

  // Shared DELETE that removes rows whose last_heard is strictly below the bound cutoff.
  private final SharedSqliteStatement __preparedStmtOfDeleteOlderThan;

  // Ties the upsert adapter and both DELETE statements to the given database handle, which is the
  // same handle the DAO methods later use for transactions and queries.
  public DiscoveredInterfaceDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertionAdapterOfDiscoveredInterfaceEntity = new UpsertionAdapter(new InsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 25 follow this column list in order, and the bind method below must
        // use the same order, because position alone decides which value lands in which column.
        return "INSERT INTO `discovered_interfaces` (`discovery_hash`,`type`,`transport`,`name`,`received`,`stamp_value`,`transport_id`,`network_id`,`hops`,`latitude`,`longitude`,`height`,`reachable_on`,`port`,`frequency`,`bandwidth`,`spreading_factor`,`coding_rate`,`modulation`,`channel`,`ifac_netname`,`ifac_netkey`,`discovered`,`last_heard`,`heard_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the INSERT placeholders from the entity: columns that are never null are bound
      // directly, and nullable ones get bindNull when their getter returns null.
      public void bind(final SQLiteStatement statement,
          final DiscoveredInterfaceEntity entity) {
        // The hash goes in as a blob at position 1; it is the same key the UPDATE's WHERE clause,
        // deleteByHash and getByHash match on.
        statement.bindBlob(1, entity.getDiscoveryHash());
        statement.bindText(2, entity.getType());
        // SQLite has no boolean type, so transport is stored as an integer: true binds 1 and false
        // binds 0; the read methods turn any nonzero value back into true.
        final int _tmp = entity.getTransport() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindText(4, entity.getName());
        statement.bindLong(5, entity.getReceived());
        statement.bindLong(6, entity.getStampValue());
        statement.bindText(7, entity.getTransportId());
        statement.bindText(8, entity.getNetworkId());
        statement.bindLong(9, entity.getHops());
        // A missing latitude is stored as SQL NULL rather than as a number, so reads can tell an
        // absent coordinate apart from 0.0; longitude and height follow the same pattern.
        if (entity.getLatitude() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getLongitude());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getHeight());
        }
        if (entity.getReachableOn() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getReachableOn());
        }
        // Boxed Integer and Long getters are unboxed into bindLong, so the null check before each
        // one is what keeps a null value from being unboxed.
        if (entity.getPort() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getPort());
        }
        if (entity.getFrequency() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getFrequency());
        }
        if (entity.getBandwidth() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getBandwidth());
        }
        if (entity.getSpreadingFactor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getSpreadingFactor());
        }
        if (entity.getCodingRate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getCodingRate());
        }
        if (entity.getModulation() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getModulation());
        }
        if (entity.getChannel() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getChannel());
        }
        if (entity.getIfacNetname() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getIfacNetname());
        }
        if (entity.getIfacNetkey() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getIfacNetkey());
        }
        // discovered, last_heard and heard_count are always bound with no null branch; last_heard
        // is the column deleteOlderThan compares against.
        statement.bindLong(23, entity.getDiscovered());
        statement.bindLong(24, entity.getLastHeard());
        statement.bindLong(25, entity.getHeardCount());
      }

      // Untyped entry point used by the adapter; delegates to the typed overload.
      @Override
      public void bind(final SQLiteStatement statement, final Object entity) {
        bind(statement, (DiscoveredInterfaceEntity) entity);
      }
    }, new UpdateAdapter(__db) {
      @Override
      public String createQuery() {
        // Same 25 columns as the INSERT plus a 26th placeholder for the WHERE key, so an update
        // rewrites only the row carrying the entity's discovery_hash.
        return "UPDATE `discovered_interfaces` SET `discovery_hash` = ?,`type` = ?,`transport` = ?,`name` = ?,`received` = ?,`stamp_value` = ?,`transport_id` = ?,`network_id` = ?,`hops` = ?,`latitude` = ?,`longitude` = ?,`height` = ?,`reachable_on` = ?,`port` = ?,`frequency` = ?,`bandwidth` = ?,`spreading_factor` = ?,`coding_rate` = ?,`modulation` = ?,`channel` = ?,`ifac_netname` = ?,`ifac_netkey` = ?,`discovered` = ?,`last_heard` = ?,`heard_count` = ? WHERE `discovery_hash` = ?";
      }

      // Binds placeholders 1 to 25 exactly as the INSERT binding does, then binds the key again at
      // 26.
      public void bind(final SQLiteStatement statement,
          final DiscoveredInterfaceEntity entity) {
        statement.bindBlob(1, entity.getDiscoveryHash());
        statement.bindText(2, entity.getType());
        final int _tmp = entity.getTransport() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindText(4, entity.getName());
        statement.bindLong(5, entity.getReceived());
        statement.bindLong(6, entity.getStampValue());
        statement.bindText(7, entity.getTransportId());
        statement.bindText(8, entity.getNetworkId());
        statement.bindLong(9, entity.getHops());
        if (entity.getLatitude() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getLatitude());
        }
        if (entity.getLongitude() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getLongitude());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindDouble(12, entity.getHeight());
        }
        if (entity.getReachableOn() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getReachableOn());
        }
        if (entity.getPort() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getPort());
        }
        if (entity.getFrequency() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getFrequency());
        }
        if (entity.getBandwidth() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getBandwidth());
        }
        if (entity.getSpreadingFactor() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getSpreadingFactor());
        }
        if (entity.getCodingRate() == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, entity.getCodingRate());
        }
        if (entity.getModulation() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getModulation());
        }
        if (entity.getChannel() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getChannel());
        }
        if (entity.getIfacNetname() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getIfacNetname());
        }
        if (entity.getIfacNetkey() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getIfacNetkey());
        }
        statement.bindLong(23, entity.getDiscovered());
        statement.bindLong(24, entity.getLastHeard());
        statement.bindLong(25, entity.getHeardCount());
        // Placeholder 26 feeds the WHERE clause; binding the entity's own hash means the key
        // column is rewritten with its current value. Example: an entity with hash H runs SET
        // discovery_hash = H ... WHERE discovery_hash = H.
        statement.bindBlob(26, entity.getDiscoveryHash());
      }

      // Untyped entry point used by the adapter; delegates to the typed overload.
      @Override
      public void bind(final SQLiteStatement statement, final Object entity) {
        bind(statement, (DiscoveredInterfaceEntity) entity);
      }
    });
    // Single-parameter DELETE; deleteByHash binds the hash as placeholder 1.
    this.__preparedStmtOfDeleteByHash = new SharedSqliteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM discovered_interfaces WHERE discovery_hash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOlderThan = new SharedSqliteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict: with cutoff 1000, a row with last_heard 999 is deleted but a
        // row with last_heard 1000 is kept.
        final String _query = "DELETE FROM discovered_interfaces WHERE last_heard < ?";
        return _query;
      }
    };
  }

  // Runs the adapter's upsert inside a transaction. setTransactionSuccessful is reached only if
  // upsert returns normally, so when it throws, endTransaction rolls the write back.
  @Override
  public void upsert(final DiscoveredInterfaceEntity entity) {
    // Throws if the caller is inside a suspending transaction, so these blocking calls are not
    // mixed into one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __upsertionAdapterOfDiscoveredInterfaceEntity.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose discovery_hash equals the given bytes; when nothing matches, the DELETE
  // simply affects no rows.
  @Override
  public void deleteByHash(final byte[] hash) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside both try blocks; the outer finally hands it back through
    // release even if step or the transaction fails.
    final SQLiteStatement _stmt = __preparedStmtOfDeleteByHash.acquire();
    int _argIndex = 1;
    _stmt.bindBlob(_argIndex, hash);
    try {
      __db.beginTransaction();
      try {
        // step executes the DELETE, and setTransactionSuccessful follows only if it returns, so a
        // failing step ends in a rollback in the inner finally.
        _stmt.step();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByHash.release(_stmt);
    }
  }

  // Follows the same acquire, bind, transaction and release sequence as deleteByHash, with the
  // cutoff bound as a long.
  @Override
  public void deleteOlderThan(final long cutoff) {
    __db.assertNotSuspendingTransaction();
    final SQLiteStatement _stmt = __preparedStmtOfDeleteOlderThan.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, cutoff);
    try {
      __db.beginTransaction();
      try {
        _stmt.step();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteOlderThan.release(_stmt);
    }
  }

  // Looks up one row by discovery_hash and maps it to an entity, or returns null when no row
  // matches; only the cursor's first row is read.
  @Override
  public DiscoveredInterfaceEntity getByHash(final byte[] hash) {
    final String _sql = "SELECT * FROM discovered_interfaces WHERE discovery_hash = ?";
    // The query object is sized for one argument, matching the single placeholder in the SQL.
    final RoomSqlQuery _statement = RoomSqlQuery.acquire(1, _sql);
    int _argIndex = 1;
    _statement.bindBlob(_argIndex, hash);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no enclosing transaction; the finally block closes the cursor and
    // releases the query whatever happens while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are resolved by name, once, before any row is read, so the mapping does
      // not depend on the order in which SELECT * returns columns.
      final int _columnIndexOfDiscoveryHash = CursorHelper.columnIndex(_cursor, "discovery_hash");
      final int _columnIndexOfType = CursorHelper.columnIndex(_cursor, "type");
      final int _columnIndexOfTransport = CursorHelper.columnIndex(_cursor, "transport");
      final int _columnIndexOfName = CursorHelper.columnIndex(_cursor, "name");
      final int _columnIndexOfReceived = CursorHelper.columnIndex(_cursor, "received");
      final int _columnIndexOfStampValue = CursorHelper.columnIndex(_cursor, "stamp_value");
      final int _columnIndexOfTransportId = CursorHelper.columnIndex(_cursor, "transport_id");
      final int _columnIndexOfNetworkId = CursorHelper.columnIndex(_cursor, "network_id");
      final int _columnIndexOfHops = CursorHelper.columnIndex(_cursor, "hops");
      final int _columnIndexOfLatitude = CursorHelper.columnIndex(_cursor, "latitude");
      final int _columnIndexOfLongitude = CursorHelper.columnIndex(_cursor, "longitude");
      final int _columnIndexOfHeight = CursorHelper.columnIndex(_cursor, "height");
      final int _columnIndexOfReachableOn = CursorHelper.columnIndex(_cursor, "reachable_on");
      final int _columnIndexOfPort = CursorHelper.columnIndex(_cursor, "port");
      final int _columnIndexOfFrequency = CursorHelper.columnIndex(_cursor, "frequency");
      final int _columnIndexOfBandwidth = CursorHelper.columnIndex(_cursor, "bandwidth");
      final int _columnIndexOfSpreadingFactor = CursorHelper.columnIndex(_cursor, "spreading_factor");
      final int _columnIndexOfCodingRate = CursorHelper.columnIndex(_cursor, "coding_rate");
      final int _columnIndexOfModulation = CursorHelper.columnIndex(_cursor, "modulation");
      final int _columnIndexOfChannel = CursorHelper.columnIndex(_cursor, "channel");
      final int _columnIndexOfIfacNetname = CursorHelper.columnIndex(_cursor, "ifac_netname");
      final int _columnIndexOfIfacNetkey = CursorHelper.columnIndex(_cursor, "ifac_netkey");
      final int _columnIndexOfDiscovered = CursorHelper.columnIndex(_cursor, "discovered");
      final int _columnIndexOfLastHeard = CursorHelper.columnIndex(_cursor, "last_heard");
      final int _columnIndexOfHeardCount = CursorHelper.columnIndex(_cursor, "heard_count");
      final DiscoveredInterfaceEntity _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch.
      if (_cursor.moveToFirst()) {
        final byte[] _tmpDiscoveryHash;
        _tmpDiscoveryHash = _cursor.getBlob(_columnIndexOfDiscoveryHash);
        final String _tmpType;
        _tmpType = _cursor.getString(_columnIndexOfType);
        final boolean _tmpTransport;
        final int _tmp;
        // Read as an int and turned into a boolean: 0 gives false, and any other value (1, 2 or
        // -1) gives true.
        _tmp = _cursor.getInt(_columnIndexOfTransport);
        _tmpTransport = _tmp != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(_columnIndexOfName);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_columnIndexOfReceived);
        final int _tmpStampValue;
        _tmpStampValue = _cursor.getInt(_columnIndexOfStampValue);
        final String _tmpTransportId;
        _tmpTransportId = _cursor.getString(_columnIndexOfTransportId);
        final String _tmpNetworkId;
        _tmpNetworkId = _cursor.getString(_columnIndexOfNetworkId);
        final int _tmpHops;
        _tmpHops = _cursor.getInt(_columnIndexOfHops);
        final Double _tmpLatitude;
        // isNull is checked before getDouble so that a stored NULL comes back as a Java null
        // instead of a number; every nullable column below repeats this pattern.
        if (_cursor.isNull(_columnIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_columnIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude);
        }
        final Double _tmpHeight;
        if (_cursor.isNull(_columnIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_columnIndexOfHeight);
        }
        final String _tmpReachableOn;
        if (_cursor.isNull(_columnIndexOfReachableOn)) {
          _tmpReachableOn = null;
        } else {
          _tmpReachableOn = _cursor.getString(_columnIndexOfReachableOn);
        }
        // port is read with getInt into an Integer, while frequency and bandwidth are read with
        // getLong into Long, matching the boxed types the entity uses.
        final Integer _tmpPort;
        if (_cursor.isNull(_columnIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_columnIndexOfPort);
        }
        final Long _tmpFrequency;
        if (_cursor.isNull(_columnIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getLong(_columnIndexOfFrequency);
        }
        final Long _tmpBandwidth;
        if (_cursor.isNull(_columnIndexOfBandwidth)) {
          _tmpBandwidth = null;
        } else {
          _tmpBandwidth = _cursor.getLong(_columnIndexOfBandwidth);
        }
        final Integer _tmpSpreadingFactor;
        if (_cursor.isNull(_columnIndexOfSpreadingFactor)) {
          _tmpSpreadingFactor = null;
        } else {
          _tmpSpreadingFactor = _cursor.getInt(_columnIndexOfSpreadingFactor);
        }
        final Integer _tmpCodingRate;
        if (_cursor.isNull(_columnIndexOfCodingRate)) {
          _tmpCodingRate = null;
        } else {
          _tmpCodingRate = _cursor.getInt(_columnIndexOfCodingRate);
        }
        final String _tmpModulation;
        if (_cursor.isNull(_columnIndexOfModulation)) {
          _tmpModulation = null;
        } else {
          _tmpModulation = _cursor.getString(_columnIndexOfModulation);
        }
        final Integer _tmpChannel;
        if (_cursor.isNull(_columnIndexOfChannel)) {
          _tmpChannel = null;
        } else {
          _tmpChannel = _cursor.getInt(_columnIndexOfChannel);
        }
        final String _tmpIfacNetname;
        if (_cursor.isNull(_columnIndexOfIfacNetname)) {
          _tmpIfacNetname = null;
        } else {
          _tmpIfacNetname = _cursor.getString(_columnIndexOfIfacNetname);
        }
        final String _tmpIfacNetkey;
        if (_cursor.isNull(_columnIndexOfIfacNetkey)) {
          _tmpIfacNetkey = null;
        } else {
          _tmpIfacNetkey = _cursor.getString(_columnIndexOfIfacNetkey);
        }
        // discovered, last_heard and heard_count are read without null checks, mirroring the write
        // side, which always binds a value for them.
        final long _tmpDiscovered;
        _tmpDiscovered = _cursor.getLong(_columnIndexOfDiscovered);
        final long _tmpLastHeard;
        _tmpLastHeard = _cursor.getLong(_columnIndexOfLastHeard);
        final int _tmpHeardCount;
        _tmpHeardCount = _cursor.getInt(_columnIndexOfHeardCount);
        // Arguments are passed by position in the same order as the INSERT columns; many of them
        // are Strings or ints, so a misordering would still compile.
        _result = new DiscoveredInterfaceEntity(_tmpDiscoveryHash,_tmpType,_tmpTransport,_tmpName,_tmpReceived,_tmpStampValue,_tmpTransportId,_tmpNetworkId,_tmpHops,_tmpLatitude,_tmpLongitude,_tmpHeight,_tmpReachableOn,_tmpPort,_tmpFrequency,_tmpBandwidth,_tmpSpreadingFactor,_tmpCodingRate,_tmpModulation,_tmpChannel,_tmpIfacNetname,_tmpIfacNetkey,_tmpDiscovered,_tmpLastHeard,_tmpHeardCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the whole table with no filter and no ORDER BY, mapping every row to an entity; an empty
  // table gives an empty list rather than null.
  @Override
  public List<DiscoveredInterfaceEntity> getAll() {
    final String _sql = "SELECT * FROM discovered_interfaces";
    // Zero arguments, because this SQL has no placeholders.
    final RoomSqlQuery _statement = RoomSqlQuery.acquire(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _columnIndexOfDiscoveryHash = CursorHelper.columnIndex(_cursor, "discovery_hash");
      final int _columnIndexOfType = CursorHelper.columnIndex(_cursor, "type");
      final int _columnIndexOfTransport = CursorHelper.columnIndex(_cursor, "transport");
      final int _columnIndexOfName = CursorHelper.columnIndex(_cursor, "name");
      final int _columnIndexOfReceived = CursorHelper.columnIndex(_cursor, "received");
      final int _columnIndexOfStampValue = CursorHelper.columnIndex(_cursor, "stamp_value");
      final int _columnIndexOfTransportId = CursorHelper.columnIndex(_cursor, "transport_id");
      final int _columnIndexOfNetworkId = CursorHelper.columnIndex(_cursor, "network_id");
      final int _columnIndexOfHops = CursorHelper.columnIndex(_cursor, "hops");
      final int _columnIndexOfLatitude = CursorHelper.columnIndex(_cursor, "latitude");
      final int _columnIndexOfLongitude = CursorHelper.columnIndex(_cursor, "longitude");
      final int _columnIndexOfHeight = CursorHelper.columnIndex(_cursor, "height");
      final int _columnIndexOfReachableOn = CursorHelper.columnIndex(_cursor, "reachable_on");
      final int _columnIndexOfPort = CursorHelper.columnIndex(_cursor, "port");
      final int _columnIndexOfFrequency = CursorHelper.columnIndex(_cursor, "frequency");
      final int _columnIndexOfBandwidth = CursorHelper.columnIndex(_cursor, "bandwidth");
      final int _columnIndexOfSpreadingFactor = CursorHelper.columnIndex(_cursor, "spreading_factor");
      final int _columnIndexOfCodingRate = CursorHelper.columnIndex(_cursor, "coding_rate");
      final int _columnIndexOfModulation = CursorHelper.columnIndex(_cursor, "modulation");
      final int _columnIndexOfChannel = CursorHelper.columnIndex(_cursor, "channel");
      final int _columnIndexOfIfacNetname = CursorHelper.columnIndex(_cursor, "ifac_netname");
      final int _columnIndexOfIfacNetkey = CursorHelper.columnIndex(_cursor, "ifac_netkey");
      final int _columnIndexOfDiscovered = CursorHelper.columnIndex(_cursor, "discovered");
      final int _columnIndexOfLastHeard = CursorHelper.columnIndex(_cursor, "last_heard");
      final int _columnIndexOfHeardCount = CursorHelper.columnIndex(_cursor, "heard_count");
      // The list is presized to the cursor's row count, so adding every row does not make it grow.
      final List<DiscoveredInterfaceEntity> _result = new ArrayList<DiscoveredInterfaceEntity>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while (_cursor.moveToNext()) {
        final DiscoveredInterfaceEntity _item;
        final byte[] _tmpDiscoveryHash;
        _tmpDiscoveryHash = _cursor.getBlob(_columnIndexOfDiscoveryHash);
        final String _tmpType;
        _tmpType = _cursor.getString(_columnIndexOfType);
        final boolean _tmpTransport;
        final int _tmp;
        _tmp = _cursor.getInt(_columnIndexOfTransport);
        _tmpTransport = _tmp != 0;
        final String _tmpName;
        _tmpName = _cursor.getString(_columnIndexOfName);
        final long _tmpReceived;
        _tmpReceived = _cursor.getLong(_columnIndexOfReceived);
        final int _tmpStampValue;
        _tmpStampValue = _cursor.getInt(_columnIndexOfStampValue);
        final String _tmpTransportId;
        _tmpTransportId = _cursor.getString(_columnIndexOfTransportId);
        final String _tmpNetworkId;
        _tmpNetworkId = _cursor.getString(_columnIndexOfNetworkId);
        final int _tmpHops;
        _tmpHops = _cursor.getInt(_columnIndexOfHops);
        final Double _tmpLatitude;
        if (_cursor.isNull(_columnIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_columnIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_columnIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_columnIndexOfLongitude);
        }
        final Double _tmpHeight;
        if (_cursor.isNull(_columnIndexOfHeight)) {
          _tmpHeight = null;
        } else {
          _tmpHeight = _cursor.getDouble(_columnIndexOfHeight);
        }
        final String _tmpReachableOn;
        if (_cursor.isNull(_columnIndexOfReachableOn)) {
          _tmpReachableOn = null;
        } else {
          _tmpReachableOn = _cursor.getString(_columnIndexOfReachableOn);
        }
        final Integer _tmpPort;
        if (_cursor.isNull(_columnIndexOfPort)) {
          _tmpPort = null;
        } else {
          _tmpPort = _cursor.getInt(_columnIndexOfPort);
        }
        final Long _tmpFrequency;
        if (_cursor.isNull(_columnIndexOfFrequency)) {
          _tmpFrequency = null;
        } else {
          _tmpFrequency = _cursor.getLong(_columnIndexOfFrequency);
        }
        final Long _tmpBandwidth;
        if (_cursor.isNull(_columnIndexOfBandwidth)) {
          _tmpBandwidth = null;
        } else {
          _tmpBandwidth = _cursor.getLong(_columnIndexOfBandwidth);
        }
        final Integer _tmpSpreadingFactor;
        if (_cursor.isNull(_columnIndexOfSpreadingFactor)) {
          _tmpSpreadingFactor = null;
        } else {
          _tmpSpreadingFactor = _cursor.getInt(_columnIndexOfSpreadingFactor);
        }
        final Integer _tmpCodingRate;
        if (_cursor.isNull(_columnIndexOfCodingRate)) {
          _tmpCodingRate = null;
        } else {
          _tmpCodingRate = _cursor.getInt(_columnIndexOfCodingRate);
        }
        final String _tmpModulation;
        if (_cursor.isNull(_columnIndexOfModulation)) {
          _tmpModulation = null;
        } else {
          _tmpModulation = _cursor.getString(_columnIndexOfModulation);
        }
        final Integer _tmpChannel;
        if (_cursor.isNull(_columnIndexOfChannel)) {
          _tmpChannel = null;
        } else {
          _tmpChannel = _cursor.getInt(_columnIndexOfChannel);
        }
        final String _tmpIfacNetname;
        if (_cursor.isNull(_columnIndexOfIfacNetname)) {
          _tmpIfacNetname = null;
        } else {
          _tmpIfacNetname = _cursor.getString(_columnIndexOfIfacNetname);
        }
        final String _tmpIfacNetkey;
        if (_cursor.isNull(_columnIndexOfIfacNetkey)) {
          _tmpIfacNetkey = null;
        } else {
          _tmpIfacNetkey = _cursor.getString(_columnIndexOfIfacNetkey);
        }
        final long _tmpDiscovered;
        _tmpDiscovered = _cursor.getLong(_columnIndexOfDiscovered);
        final long _tmpLastHeard;
        _tmpLastHeard = _cursor.getLong(_columnIndexOfLastHeard);
        final int _tmpHeardCount;
        _tmpHeardCount = _cursor.getInt(_columnIndexOfHeardCount);
        // Uses the same positional mapping as getByHash; each row produces a new entity, which is
        // appended in cursor order.
        _item = new DiscoveredInterfaceEntity(_tmpDiscoveryHash,_tmpType,_tmpTransport,_tmpName,_tmpReceived,_tmpStampValue,_tmpTransportId,_tmpNetworkId,_tmpHops,_tmpLatitude,_tmpLongitude,_tmpHeight,_tmpReachableOn,_tmpPort,_tmpFrequency,_tmpBandwidth,_tmpSpreadingFactor,_tmpCodingRate,_tmpModulation,_tmpChannel,_tmpIfacNetname,_tmpIfacNetkey,_tmpDiscovered,_tmpLastHeard,_tmpHeardCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here frees both even when a read throws partway
      // through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every column maps to a primitive, a boxed number, a String or a byte[],
  // so no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
