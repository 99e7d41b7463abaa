/*
 * Implements one Kotlin Function1 whose invoke picks its behaviour from the opId given at
 * construction, so a single class serves as many small callbacks. Cases 0 to 5 and 9 run
 * statements on a SQLiteConnection, turning rows of offline_map_regions or peer_identities into
 * objects, lists, a sum or Unit. Case 12 filters PROCESS_TEXT handlers from the package manager.
 * Other cases include Compose semantics setters, a keyframe spec, clipped and marker drawing,
 * enum-driven enter/exit transitions, logging, a state read and byte-to-hex formatting. Case 27
 * builds new instances with opIds 28 and 29 as offset functions for its transitions. The only
 * state is the final opId, and every failure is rethrown unchanged through rethrow$.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Log;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Instances hold no state apart from opId, so one instance can be reused for any number of calls.
 * The behaviour of invoke, the type it casts its input to and the type it returns all depend on
 * which opId it was built with.
 */
public final class RegionQueryLambda implements Function1 {
    /**
     * Selects the branch of invoke. Values 0 through 28 have their own case, and any other value
     * falls to the default branch, which negates an Integer. It is set once in a constructor and
     * never changed.
     */
    public final int opId;
    /**
     * Throws the given Throwable as it is. The unchecked generic cast lets a checked exception
     * leave invoke without being declared or wrapped. The RuntimeException return type only lets
     * callers write throw in front of the call; no value is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable t) throws T { throw (T) t; }

    /**
     * Accepts any int with no range check. An unknown code is only noticed when invoke runs, and
     * it then takes the default branch.
     */
    public RegionQueryLambda(int i) { this.opId = i; }
    /**
     * The owner argument is ignored and the instance is fixed to opId 10. That branch of invoke
     * always throws the exception built by ErrorFactory.unsupported from its input.
     */
    public RegionQueryLambda(LambdaOwner owner) { this.opId = 10; }

    @Override
    public final Object invoke(Object input) {
        // The whole switch sits in one try so that every branch shares the same rethrow path.
        try {
            switch (this.opId) {
                // Looks up the default region, but only if its status is COMPLETE. When no row
                // matches, step returns false and the branch returns null instead of throwing.
                case 0: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    // With LIMIT 1, if several rows have isDefault = 1 only the first row SQLite
                    // yields comes back; the query itself sets no order among them.
                    final String _sql = "SELECT * FROM offline_map_regions WHERE isDefault = 1 AND status = 'COMPLETE' LIMIT 1";
                    // The prepared statement must be closed after use. The try/finally below does
                    // that on every path, including when a column lookup or a read throws.
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        // Column positions are resolved by name once, before stepping, so the
                        // mapping does not depend on the table's column order under SELECT *. A
                        // missing column makes getColumnIndexOrThrow throw before any row is read.
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfCenterLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLatitude");
                        final int _columnIndexOfCenterLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLongitude");
                        final int _columnIndexOfRadiusKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "radiusKm");
                        final int _columnIndexOfMinZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minZoom");
                        final int _columnIndexOfMaxZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxZoom");
                        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                        final int _columnIndexOfMbtilesPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mbtilesPath");
                        final int _columnIndexOfTileCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileCount");
                        final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
                        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadProgress");
                        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
                        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
                        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                        final int _columnIndexOfTileVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileVersion");
                        final int _columnIndexOfMaplibreRegionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maplibreRegionId");
                        final int _columnIndexOfLocalStylePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localStylePath");
                        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
                        final OfflineMapRegion _result;
                        // A single step is enough here because the query returns at most one row.
                        if (_stmt.step()) {
                            final long _tmpId = _stmt.getLong(_columnIndexOfId);
                            // name is read with getText and no null check, so this column is
                            // expected to hold a value. The same holds for status and source.
                            final String _tmpName = _stmt.getText(_columnIndexOfName);
                            final double _tmpCenterLatitude = _stmt.getDouble(_columnIndexOfCenterLatitude);
                            final double _tmpCenterLongitude = _stmt.getDouble(_columnIndexOfCenterLongitude);
                            // The cast keeps only the low 32 bits of the stored integer. radiusKm,
                            // minZoom, maxZoom and tileCount must fit in an int to come back
                            // unchanged.
                            final int _tmpRadiusKm = (int) (_stmt.getLong(_columnIndexOfRadiusKm));
                            final int _tmpMinZoom = (int) (_stmt.getLong(_columnIndexOfMinZoom));
                            final int _tmpMaxZoom = (int) (_stmt.getLong(_columnIndexOfMaxZoom));
                            final String _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                            final String _tmpMbtilesPath;
                            // Nullable columns are tested with isNull first, so SQL NULL maps to a
                            // Java null and not to whatever getText or getLong would give for it.
                            if (_stmt.isNull(_columnIndexOfMbtilesPath)) {
                                _tmpMbtilesPath = null;
                            } else {
                                _tmpMbtilesPath = _stmt.getText(_columnIndexOfMbtilesPath);
                            }
                            final int _tmpTileCount = (int) (_stmt.getLong(_columnIndexOfTileCount));
                            final long _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes);
                            // downloadProgress is read as a double and narrowed to float, so it
                            // may lose precision; 0.1 comes back as the nearest float.
                            final float _tmpDownloadProgress = (float) (_stmt.getDouble(_columnIndexOfDownloadProgress));
                            final String _tmpErrorMessage;
                            if (_stmt.isNull(_columnIndexOfErrorMessage)) {
                                _tmpErrorMessage = null;
                            } else {
                                _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
                            }
                            final long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                            // completedAt uses a boxed Long so that NULL stays distinct from a
                            // stored 0. tileVersion, maplibreRegionId and localStylePath follow
                            // the same pattern below.
                            final Long _tmpCompletedAt;
                            if (_stmt.isNull(_columnIndexOfCompletedAt)) {
                                _tmpCompletedAt = null;
                            } else {
                                _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt);
                            }
                            final String _tmpSource = _stmt.getText(_columnIndexOfSource);
                            final String _tmpTileVersion;
                            if (_stmt.isNull(_columnIndexOfTileVersion)) {
                                _tmpTileVersion = null;
                            } else {
                                _tmpTileVersion = _stmt.getText(_columnIndexOfTileVersion);
                            }
                            final Long _tmpMaplibreRegionId;
                            if (_stmt.isNull(_columnIndexOfMaplibreRegionId)) {
                                _tmpMaplibreRegionId = null;
                            } else {
                                _tmpMaplibreRegionId = _stmt.getLong(_columnIndexOfMaplibreRegionId);
                            }
                            final String _tmpLocalStylePath;
                            if (_stmt.isNull(_columnIndexOfLocalStylePath)) {
                                _tmpLocalStylePath = null;
                            } else {
                                _tmpLocalStylePath = _stmt.getText(_columnIndexOfLocalStylePath);
                            }
                            final boolean _tmpIsDefault;
                            // isDefault is stored as an integer, and any non-zero value becomes
                            // true, so both 1 and 2 read as default.
                            final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsDefault));
                            _tmpIsDefault = _tmp != 0;
                            // The arguments are passed positionally, so their order must match the
                            // parameter order of the OfflineMapRegion constructor.
                            _result = new OfflineMapRegion(_tmpId,_tmpName,_tmpCenterLatitude,_tmpCenterLongitude,_tmpRadiusKm,_tmpMinZoom,_tmpMaxZoom,_tmpStatus,_tmpMbtilesPath,_tmpTileCount,_tmpSizeBytes,_tmpDownloadProgress,_tmpErrorMessage,_tmpCreatedAt,_tmpCompletedAt,_tmpSource,_tmpTileVersion,_tmpMaplibreRegionId,_tmpLocalStylePath,_tmpIsDefault);
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        // Runs after the return value has been computed, so the region object is
                        // fully built before the statement is released.
                        _stmt.close();
                    }
                }
                // Returns every COMPLETE region that has a tile file path, newest createdAt first.
                // An empty table gives an empty list, never null.
                case 1: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    // Because of the IS NOT NULL filter, mbtilesPath is non-null in every row
                    // returned here. The mapping below still tests it with isNull, like the other
                    // region queries do.
                    final String _sql = "SELECT * FROM offline_map_regions WHERE status = 'COMPLETE' AND mbtilesPath IS NOT NULL ORDER BY createdAt DESC";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfCenterLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLatitude");
                        final int _columnIndexOfCenterLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLongitude");
                        final int _columnIndexOfRadiusKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "radiusKm");
                        final int _columnIndexOfMinZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minZoom");
                        final int _columnIndexOfMaxZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxZoom");
                        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                        final int _columnIndexOfMbtilesPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mbtilesPath");
                        final int _columnIndexOfTileCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileCount");
                        final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
                        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadProgress");
                        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
                        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
                        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                        final int _columnIndexOfTileVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileVersion");
                        final int _columnIndexOfMaplibreRegionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maplibreRegionId");
                        final int _columnIndexOfLocalStylePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localStylePath");
                        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
                        // The list is filled in the order rows are stepped, which keeps the ORDER
                        // BY createdAt DESC order for the caller.
                        final List<OfflineMapRegion> _result = new ArrayList<OfflineMapRegion>();
                        // Each step moves to the next row, and the loop ends when step returns
                        // false after the last row. Each row is mapped the same way as in case 0.
                        while (_stmt.step()) {
                            final OfflineMapRegion _item;
                            final long _tmpId = _stmt.getLong(_columnIndexOfId);
                            final String _tmpName = _stmt.getText(_columnIndexOfName);
                            final double _tmpCenterLatitude = _stmt.getDouble(_columnIndexOfCenterLatitude);
                            final double _tmpCenterLongitude = _stmt.getDouble(_columnIndexOfCenterLongitude);
                            final int _tmpRadiusKm = (int) (_stmt.getLong(_columnIndexOfRadiusKm));
                            final int _tmpMinZoom = (int) (_stmt.getLong(_columnIndexOfMinZoom));
                            final int _tmpMaxZoom = (int) (_stmt.getLong(_columnIndexOfMaxZoom));
                            final String _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                            final String _tmpMbtilesPath;
                            if (_stmt.isNull(_columnIndexOfMbtilesPath)) {
                                _tmpMbtilesPath = null;
                            } else {
                                _tmpMbtilesPath = _stmt.getText(_columnIndexOfMbtilesPath);
                            }
                            final int _tmpTileCount = (int) (_stmt.getLong(_columnIndexOfTileCount));
                            final long _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes);
                            final float _tmpDownloadProgress = (float) (_stmt.getDouble(_columnIndexOfDownloadProgress));
                            final String _tmpErrorMessage;
                            if (_stmt.isNull(_columnIndexOfErrorMessage)) {
                                _tmpErrorMessage = null;
                            } else {
                                _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
                            }
                            final long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                            final Long _tmpCompletedAt;
                            if (_stmt.isNull(_columnIndexOfCompletedAt)) {
                                _tmpCompletedAt = null;
                            } else {
                                _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt);
                            }
                            final String _tmpSource = _stmt.getText(_columnIndexOfSource);
                            final String _tmpTileVersion;
                            if (_stmt.isNull(_columnIndexOfTileVersion)) {
                                _tmpTileVersion = null;
                            } else {
                                _tmpTileVersion = _stmt.getText(_columnIndexOfTileVersion);
                            }
                            final Long _tmpMaplibreRegionId;
                            if (_stmt.isNull(_columnIndexOfMaplibreRegionId)) {
                                _tmpMaplibreRegionId = null;
                            } else {
                                _tmpMaplibreRegionId = _stmt.getLong(_columnIndexOfMaplibreRegionId);
                            }
                            final String _tmpLocalStylePath;
                            if (_stmt.isNull(_columnIndexOfLocalStylePath)) {
                                _tmpLocalStylePath = null;
                            } else {
                                _tmpLocalStylePath = _stmt.getText(_columnIndexOfLocalStylePath);
                            }
                            final boolean _tmpIsDefault;
                            final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsDefault));
                            _tmpIsDefault = _tmp != 0;
                            _item = new OfflineMapRegion(_tmpId,_tmpName,_tmpCenterLatitude,_tmpCenterLongitude,_tmpRadiusKm,_tmpMinZoom,_tmpMaxZoom,_tmpStatus,_tmpMbtilesPath,_tmpTileCount,_tmpSizeBytes,_tmpDownloadProgress,_tmpErrorMessage,_tmpCreatedAt,_tmpCompletedAt,_tmpSource,_tmpTileVersion,_tmpMaplibreRegionId,_tmpLocalStylePath,_tmpIsDefault);
                            _result.add(_item);
                        }
                        // The caller gets the ArrayList created above; if no row matched, it is
                        // empty.
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                // Picks the single oldest COMPLETE region by ascending createdAt, or null when
                // there is none.
                case 2: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    // Rows with equal createdAt have no tiebreak in this query, so which one LIMIT
                    // 1 keeps is left to SQLite.
                    final String _sql = "SELECT * FROM offline_map_regions WHERE status = 'COMPLETE' ORDER BY createdAt ASC LIMIT 1";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfCenterLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLatitude");
                        final int _columnIndexOfCenterLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLongitude");
                        final int _columnIndexOfRadiusKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "radiusKm");
                        final int _columnIndexOfMinZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minZoom");
                        final int _columnIndexOfMaxZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxZoom");
                        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                        final int _columnIndexOfMbtilesPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mbtilesPath");
                        final int _columnIndexOfTileCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileCount");
                        final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
                        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadProgress");
                        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
                        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
                        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                        final int _columnIndexOfTileVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileVersion");
                        final int _columnIndexOfMaplibreRegionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maplibreRegionId");
                        final int _columnIndexOfLocalStylePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localStylePath");
                        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
                        final OfflineMapRegion _result;
                        // Unlike the list queries, only the first row is read. The field mapping
                        // below is the same as in case 0, including the int narrowing and the NULL
                        // handling.
                        if (_stmt.step()) {
                            final long _tmpId = _stmt.getLong(_columnIndexOfId);
                            final String _tmpName = _stmt.getText(_columnIndexOfName);
                            final double _tmpCenterLatitude = _stmt.getDouble(_columnIndexOfCenterLatitude);
                            final double _tmpCenterLongitude = _stmt.getDouble(_columnIndexOfCenterLongitude);
                            final int _tmpRadiusKm = (int) (_stmt.getLong(_columnIndexOfRadiusKm));
                            final int _tmpMinZoom = (int) (_stmt.getLong(_columnIndexOfMinZoom));
                            final int _tmpMaxZoom = (int) (_stmt.getLong(_columnIndexOfMaxZoom));
                            final String _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                            final String _tmpMbtilesPath;
                            if (_stmt.isNull(_columnIndexOfMbtilesPath)) {
                                _tmpMbtilesPath = null;
                            } else {
                                _tmpMbtilesPath = _stmt.getText(_columnIndexOfMbtilesPath);
                            }
                            final int _tmpTileCount = (int) (_stmt.getLong(_columnIndexOfTileCount));
                            final long _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes);
                            final float _tmpDownloadProgress = (float) (_stmt.getDouble(_columnIndexOfDownloadProgress));
                            final String _tmpErrorMessage;
                            if (_stmt.isNull(_columnIndexOfErrorMessage)) {
                                _tmpErrorMessage = null;
                            } else {
                                _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
                            }
                            final long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                            final Long _tmpCompletedAt;
                            if (_stmt.isNull(_columnIndexOfCompletedAt)) {
                                _tmpCompletedAt = null;
                            } else {
                                _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt);
                            }
                            final String _tmpSource = _stmt.getText(_columnIndexOfSource);
                            final String _tmpTileVersion;
                            if (_stmt.isNull(_columnIndexOfTileVersion)) {
                                _tmpTileVersion = null;
                            } else {
                                _tmpTileVersion = _stmt.getText(_columnIndexOfTileVersion);
                            }
                            final Long _tmpMaplibreRegionId;
                            if (_stmt.isNull(_columnIndexOfMaplibreRegionId)) {
                                _tmpMaplibreRegionId = null;
                            } else {
                                _tmpMaplibreRegionId = _stmt.getLong(_columnIndexOfMaplibreRegionId);
                            }
                            final String _tmpLocalStylePath;
                            if (_stmt.isNull(_columnIndexOfLocalStylePath)) {
                                _tmpLocalStylePath = null;
                            } else {
                                _tmpLocalStylePath = _stmt.getText(_columnIndexOfLocalStylePath);
                            }
                            final boolean _tmpIsDefault;
                            final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsDefault));
                            _tmpIsDefault = _tmp != 0;
                            _result = new OfflineMapRegion(_tmpId,_tmpName,_tmpCenterLatitude,_tmpCenterLongitude,_tmpRadiusKm,_tmpMinZoom,_tmpMaxZoom,_tmpStatus,_tmpMbtilesPath,_tmpTileCount,_tmpSizeBytes,_tmpDownloadProgress,_tmpErrorMessage,_tmpCreatedAt,_tmpCompletedAt,_tmpSource,_tmpTileVersion,_tmpMaplibreRegionId,_tmpLocalStylePath,_tmpIsDefault);
                        } else {
                            // No COMPLETE row exists, so null is returned and not an empty object.
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                // Clears the default flag on every row that has it. A later write can then mark
                // one region as default without leaving two flagged rows; the query in case 0
                // relies on isDefault = 1.
                case 3: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    final String _sql = "UPDATE offline_map_regions SET isDefault = 0 WHERE isDefault = 1";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        // The statement has no bind arguments, so one step runs the UPDATE. Its
                        // changed-row count is not read, and running it when no row is flagged
                        // changes nothing.
                        _stmt.step();
                    } finally {
                        _stmt.close();
                    }
                    // Unit is returned only after the finally block has closed the statement,
                    // which fits the Function1 contract for callbacks with no result.
                    return Unit.INSTANCE;
                }
                // Sums sizeBytes over COMPLETE regions. The result is a boxed Long so that the
                // case with nothing to sum can be reported as null.
                case 4: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    final String _sql = "SELECT SUM(sizeBytes) FROM offline_map_regions WHERE status = 'COMPLETE'";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        final Long _result;
                        // An aggregate query always yields one row, so step is expected to be
                        // true. SUM over zero matching rows gives SQL NULL, which becomes a null
                        // return instead of 0. For two COMPLETE rows of 100 and 250 bytes the
                        // result is 350.
                        if (_stmt.step()) {
                            final Long _tmp;
                            // Index 0 is used directly because SUM is the only column in the
                            // result.
                            if (_stmt.isNull(0)) {
                                _tmp = null;
                            } else {
                                _tmp = _stmt.getLong(0);
                            }
                            _result = _tmp;
                        } else {
                            _result = null;
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                // Lists every region newest first, whatever its status, so rows that are not
                // COMPLETE are included too.
                case 5: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    final String _sql = "SELECT * FROM offline_map_regions ORDER BY createdAt DESC";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                        final int _columnIndexOfCenterLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLatitude");
                        final int _columnIndexOfCenterLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "centerLongitude");
                        final int _columnIndexOfRadiusKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "radiusKm");
                        final int _columnIndexOfMinZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minZoom");
                        final int _columnIndexOfMaxZoom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxZoom");
                        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
                        final int _columnIndexOfMbtilesPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mbtilesPath");
                        final int _columnIndexOfTileCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileCount");
                        final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
                        final int _columnIndexOfDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "downloadProgress");
                        final int _columnIndexOfErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessage");
                        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
                        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
                        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
                        final int _columnIndexOfTileVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tileVersion");
                        final int _columnIndexOfMaplibreRegionId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maplibreRegionId");
                        final int _columnIndexOfLocalStylePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "localStylePath");
                        final int _columnIndexOfIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isDefault");
                        final List<OfflineMapRegion> _result = new ArrayList<OfflineMapRegion>();
                        // Maps each row with the same field rules as case 0. Rows with NULL
                        // optional columns still produce an item, with those fields set to null.
                        while (_stmt.step()) {
                            final OfflineMapRegion _item;
                            final long _tmpId = _stmt.getLong(_columnIndexOfId);
                            final String _tmpName = _stmt.getText(_columnIndexOfName);
                            final double _tmpCenterLatitude = _stmt.getDouble(_columnIndexOfCenterLatitude);
                            final double _tmpCenterLongitude = _stmt.getDouble(_columnIndexOfCenterLongitude);
                            final int _tmpRadiusKm = (int) (_stmt.getLong(_columnIndexOfRadiusKm));
                            final int _tmpMinZoom = (int) (_stmt.getLong(_columnIndexOfMinZoom));
                            final int _tmpMaxZoom = (int) (_stmt.getLong(_columnIndexOfMaxZoom));
                            final String _tmpStatus = _stmt.getText(_columnIndexOfStatus);
                            final String _tmpMbtilesPath;
                            if (_stmt.isNull(_columnIndexOfMbtilesPath)) {
                                _tmpMbtilesPath = null;
                            } else {
                                _tmpMbtilesPath = _stmt.getText(_columnIndexOfMbtilesPath);
                            }
                            final int _tmpTileCount = (int) (_stmt.getLong(_columnIndexOfTileCount));
                            final long _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes);
                            final float _tmpDownloadProgress = (float) (_stmt.getDouble(_columnIndexOfDownloadProgress));
                            final String _tmpErrorMessage;
                            if (_stmt.isNull(_columnIndexOfErrorMessage)) {
                                _tmpErrorMessage = null;
                            } else {
                                _tmpErrorMessage = _stmt.getText(_columnIndexOfErrorMessage);
                            }
                            final long _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
                            final Long _tmpCompletedAt;
                            if (_stmt.isNull(_columnIndexOfCompletedAt)) {
                                _tmpCompletedAt = null;
                            } else {
                                _tmpCompletedAt = _stmt.getLong(_columnIndexOfCompletedAt);
                            }
                            final String _tmpSource = _stmt.getText(_columnIndexOfSource);
                            final String _tmpTileVersion;
                            if (_stmt.isNull(_columnIndexOfTileVersion)) {
                                _tmpTileVersion = null;
                            } else {
                                _tmpTileVersion = _stmt.getText(_columnIndexOfTileVersion);
                            }
                            final Long _tmpMaplibreRegionId;
                            if (_stmt.isNull(_columnIndexOfMaplibreRegionId)) {
                                _tmpMaplibreRegionId = null;
                            } else {
                                _tmpMaplibreRegionId = _stmt.getLong(_columnIndexOfMaplibreRegionId);
                            }
                            final String _tmpLocalStylePath;
                            if (_stmt.isNull(_columnIndexOfLocalStylePath)) {
                                _tmpLocalStylePath = null;
                            } else {
                                _tmpLocalStylePath = _stmt.getText(_columnIndexOfLocalStylePath);
                            }
                            final boolean _tmpIsDefault;
                            final int _tmp = (int) (_stmt.getLong(_columnIndexOfIsDefault));
                            _tmpIsDefault = _tmp != 0;
                            _item = new OfflineMapRegion(_tmpId,_tmpName,_tmpCenterLatitude,_tmpCenterLongitude,_tmpRadiusKm,_tmpMinZoom,_tmpMaxZoom,_tmpStatus,_tmpMbtilesPath,_tmpTileCount,_tmpSizeBytes,_tmpDownloadProgress,_tmpErrorMessage,_tmpCreatedAt,_tmpCompletedAt,_tmpSource,_tmpTileVersion,_tmpMaplibreRegionId,_tmpLocalStylePath,_tmpIsDefault);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                // Unwraps a Compose State by returning its current value. When this runs inside
                // composition or a snapshot observer, the read is recorded against that state.
                case 6:
                    return ((androidx.compose.runtime.State) input).getValue();

                // Logs the count and then one line per region, with name and id, under the
                // OfflineMapsViewModel tag. It returns Unit and leaves the list unchanged.
                case 7: {
                    List<? extends MapLibreRegionInfo> offlineRegions = (List<? extends MapLibreRegionInfo>) input;
                    // For an empty list this logs 0 and the loop then logs nothing.
                    Log.d("OfflineMapsViewModel", "MapLibre has " + offlineRegions.size() + " offline regions");
                    for (MapLibreRegionInfo region : offlineRegions) {
                        Log.d("OfflineMapsViewModel", "  - " + region.name + " (ID: " + region.id + ")");
                    }
                    return Unit.INSTANCE;
                }
                // Reads three composition locals from the accessor scope and builds a
                // ContextPainter from them. It returns null when no PainterData is provided.
                case 8: {
                    androidx.compose.runtime.CompositionLocalAccessorScope context = (androidx.compose.runtime.CompositionLocalAccessorScope) input;
                    int compositionMarker = ComposeDefaults.marker;
                    // readLocal receives the scope and a local key, and each result is cast to the
                    // type this branch expects.
                    Context androidContext = (Context) ListFactory.readLocal(context, AndroidCompositionLocals_androidKt.getLocalContext());
                    ImageLoaderHandle imageLoader = (ImageLoaderHandle) ListFactory.readLocal(context, UiLocals.imageLoader);
                    PainterData liveAlbumPainterData = (PainterData) ListFactory.readLocal(context, PainterLocals.painterData);
                    // Only the PainterData is tested for null. The context and the image loader
                    // are passed on as they were read.
                    return liveAlbumPainterData != null ? new ContextPainter(androidContext, imageLoader, liveAlbumPainterData.primary, liveAlbumPainterData.secondary) : null;
                }
                // Loads every peer identity row with no filter and no ORDER BY, so the list
                // follows whatever order SQLite returns.
                case 9: {
                    final SQLiteConnection _connection = (SQLiteConnection) input;
                    final String _sql = "SELECT * FROM peer_identities";
                    final SQLiteStatement _stmt = _connection.prepare(_sql);
                    try {
                        final int _columnIndexOfPeerHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "peerHash");
                        // publicKey is read as a blob into a byte array. None of the three columns
                        // is tested for NULL before it is read.
                        final int _columnIndexOfPublicKeyBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "publicKey");
                        final int _columnIndexOfLastSeenTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastSeenTimestamp");
                        final List<PeerIdentity> _result = new ArrayList<PeerIdentity>();
                        while (_stmt.step()) {
                            final PeerIdentity _item;
                            final String _tmpPeerHash;
                            _tmpPeerHash = _stmt.getText(_columnIndexOfPeerHash);
                            final byte[] _tmpPublicKeyBytes;
                            _tmpPublicKeyBytes = _stmt.getBlob(_columnIndexOfPublicKeyBytes);
                            final long _tmpLastSeenTimestamp;
                            _tmpLastSeenTimestamp = _stmt.getLong(_columnIndexOfLastSeenTimestamp);
                            _item = new PeerIdentity(_tmpPeerHash,_tmpPublicKeyBytes,_tmpLastSeenTimestamp);
                            _result.add(_item);
                        }
                        return _result;
                    } finally {
                        _stmt.close();
                    }
                }
                // Reached by instances built with the LambdaOwner constructor. The exception comes
                // from ErrorFactory.unsupported and leaves through the rethrow path below.
                case 10:
                    throw ErrorFactory.unsupported(input);

                // Ignores the input and returns the shared NoValue.INSTANCE.
                case 11:
                    return NoValue.INSTANCE;
                // Lists activities that handle a plain-text PROCESS_TEXT intent. The app's own
                // activities are always kept; from other packages, only exported ones are kept,
                // and only if any permission they require is granted.
                case 12: {
                    Intent exportIntent = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain");
                    // The flags value 0 means no extra match flags are passed to
                    // queryIntentActivities.
                    List<ResolveInfo> resultList = ((Context) input).getPackageManager().queryIntentActivities(exportIntent, 0);
                    // The capacity is the full result size, which is the most the filtered list
                    // can hold.
                    ArrayList arrayList = new ArrayList(resultList.size());
                    int size = resultList.size();
                    for (int index = 0; index < size; index++) {
                        Object get = resultList.get(index);
                        ResolveInfo resolveInfo = (ResolveInfo) get;
                        // The exported and permission checks, and their continue statements, run
                        // only for other packages. Activities of the calling package are kept
                        // without them.
                        if (!((Context) input).getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                            ActivityInfo activityInfo = resolveInfo.activityInfo;
                            // A non-exported activity of another package is skipped.
                            if (!activityInfo.exported) {
                                continue;
                            }
                            // permission names the permission a caller must hold to start this
                            // activity; null means none is required, so such an activity is kept.
                            String str = activityInfo.permission;
                            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when the
                            // permission is held, and any other result skips the activity.
                            if (str != null && ((Context) input).checkSelfPermission(str) != 0) {
                                continue;
                            }
                        }
                        // The ResolveInfo from the package manager is added as it is, not a copy.
                        arrayList.add(get);
                    }
                    return arrayList;
                }
                // Sets the accessibility content description of the given semantics receiver to
                // the fixed text Profile icon.
                case 13: {
                    androidx.compose.ui.semantics.SemanticsPropertyReceiver semanticsReceiver = (androidx.compose.ui.semantics.SemanticsPropertyReceiver) input;
                    DrawUtils.setContentDescription(semanticsReceiver, "Profile icon");
                    return Unit.INSTANCE;
                }
                case 14: {
                    // Quarter turns, each held between two keyframes, over a 6 s cycle
                    final androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig<Float> animationSpec = (androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig<Float>) input;
                    // The duration must cover the last keyframe at 6000 ms. Keyframe times are in
                    // milliseconds from the start of the cycle.
                    animationSpec.setDurationMillis(6000);
                    // The easing passed to with is attached only to the 300 ms keyframe; the other
                    // keyframes are added without one. Between 0 and 300 ms the value rises to 90.
                    animationSpec.with(animationSpec.at(90.0f, 300), EasingCurves.keyframeEasing);
                    // Each pair of equal values holds the angle still. It stays at 90 from 300 to
                    // 1500 ms, then moves for 300 ms to 180 at 1800 ms. So each quarter takes 300
                    // ms to turn and 1200 ms at rest, and four times 1500 ms is 6000 ms.
                    animationSpec.at(90.0f, 1500);
                    animationSpec.at(180.0f, 1800);
                    animationSpec.at(180.0f, 3000);
                    animationSpec.at(270.0f, 3300);
                    animationSpec.at(270.0f, 4500);
                    animationSpec.at(360.0f, 4800);
                    // The cycle ends on 360 rather than 0, so the last move is a forward quarter
                    // turn. The start value comes from the animation that uses this spec.
                    animationSpec.at(360.0f, 6000);
                    return Unit.INSTANCE;
                }
                // Sets the receiver's semantics role to the value held in SemanticRole.standard.
                case 15:
                    DrawUtils.setRole((androidx.compose.ui.semantics.SemanticsPropertyReceiver) input, SemanticRole.standard);
                    return Unit.INSTANCE;
                // Draws the content inside a saved canvas state so that the clip below applies
                // only to this content.
                case 16: {
                    final LayerContentScope graphicsLayerScope = new LayerContentScope((androidx.compose.ui.graphics.drawscope.ContentDrawScope) input);
                    // drawState belongs to the draw host of the wrapped scope. Its canvas and size
                    // are the ones restored afterwards.
                    DrawScopeState scopeState = graphicsLayerScope.drawHost.drawState;
                    // The current size is kept so that restoreCanvas can put it back after
                    // drawing.
                    long previousSize = scopeState.getSize();
                    // This save is paired with the restore in the finally block. Without that
                    // restore, the clip would stay on the canvas for later drawing.
                    scopeState.getCanvas().save();
                    try {
                        // Clip away everything above the top edge before drawing the content
                        ((DrawScopeState) ((CanvasTransform) scopeState.transform).owner).getCanvas().clipRect(-Float.MAX_VALUE, 0.0F, Float.MAX_VALUE, Float.MAX_VALUE, 1);
                        // The wrapped content is drawn under the clip just set.
                        graphicsLayerScope.drawContent();
                    } finally {
                        // Runs even if drawContent throws, restoring the canvas and the saved
                        // size.
                        GraphicsLayerUtil.restoreCanvas(scopeState, previousSize);
                    }
                    return Unit.INSTANCE;
                }
                // Creates an Animatable that starts at the given float and wraps it in an
                // AnimatedHolder. The Float input is unboxed, so a null input throws.
                case 17: {
                    float value = ((Float) input).floatValue();
                    // null is passed as the visibility threshold, and the label Animatable names
                    // the animation for tooling.
                    return new AnimatedHolder(new androidx.compose.animation.core.Animatable(value, CloseableUtils.floatConverter, null, "Animatable"));
                }
                // Formats one byte as two lowercase hex digits using the default locale. For a
                // Byte argument, %x uses the unsigned value, so -1 becomes ff and 10 becomes 0a.
                case 18:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) input}, 1));
                // Same output as case 18; 127 gives 7f.
                case 19:
                    return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) input}, 1));
                // Draws the framed marker overlay on the DrawScope input; see drawMarker.
                case 20:
                    return drawMarker(input);
                // Masking with 0xff widens the byte to an int from 0 to 255 before formatting, so
                // -128 gives 80. Locale.ROOT keeps the output independent of the device locale.
                case 21:
                    return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                // Same as case 21; 5 gives 05.
                case 22:
                    return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                // Same as case 21. With width 2 and zero padding, every byte yields exactly two
                // characters.
                case 23:
                    return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                // Uppercase variant: 0xab, stored as the byte -85, becomes AB.
                case 24:
                    return String.format(Locale.ROOT, "%02X", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                // Same as case 24; 15 gives 0F.
                case 25:
                    return String.format(Locale.ROOT, "%02X", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                // Lowercase, like case 21; the byte -1 is masked to 255 and gives ff.
                case 26:
                    return String.format(Locale.ROOT, "%02x", Arrays.copyOf(new Object[]{((Byte) input) & 0xff}, 1));
                case 27: {
                    // Enter/exit direction depends on whether the target comes after the initial state
                    androidx.compose.animation.AnimatedContentTransitionScope transition = (androidx.compose.animation.AnimatedContentTransitionScope) input;
                    // When the target ordinal is greater, content enters using the offset from
                    // case 28 and leaves using case 29, which falls to the default branch and
                    // negates. Otherwise entry uses RelayConfig(0) and exit uses case 28, and
                    // equal ordinals take this second branch too. Both states must be enums, or
                    // the cast throws.
                    return ((Enum) transition.getTargetState()).ordinal() > ((Enum) transition.getInitialState()).ordinal() ? ButtonComposable.combine(DimensionSpec.enterFrom(new RegionQueryLambda(28)), DimensionSpec.exitTo(new RegionQueryLambda(29))) : ButtonComposable.combine(DimensionSpec.enterFrom(new RelayConfig(0)), DimensionSpec.exitTo(new RegionQueryLambda(28)));
                }
                // Passes the Integer through unchanged; a size of 100 gives an offset of 100.
                case 28:
                    return (Integer) input;
                // Any other opId, including 29, negates the Integer, so 100 gives -100. A null
                // input throws NullPointerException on unboxing.
                default:
                    return -((Integer) input).intValue();
            }
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, is thrown again unchanged, so callers see the
            // original exception type and not a wrapper.
            throw rethrow$(thrown);
        }
    }

    /**
     * Draws a half-transparent backdrop, then a rounded square that is filled and outlined, then
     * eight short lines at its corners, all sized from the canvas. It returns Unit.
     */
    private final Object drawMarker(Object input) {
            // Wrapping the DrawScope gives access to the size and the drawing helpers used below.
            DrawingScope scope = new DrawingScope((androidx.compose.ui.graphics.drawscope.DrawScope) input);

            // The packed size holds the width as float bits in the high 32 bits and the height in
            // the low 32 bits; the shift and the mask pull each one back out.
            float canvasW = Float.intBitsToFloat((int) (scope.getSize() >> 32));
            float canvasH = Float.intBitsToFloat((int) (scope.getSize() & 0xFFFFFFFFL));
            // The square's side is 70% of the shorter canvas side, and the square is centred. For
            // a 400×300 canvas, pinSize = 210, pinX = (400 - 210) / 2 = 95 and pinY = (300 - 210)
            // / 2 = 45.
            float pinSize = Math.min(canvasW, canvasH) * 0.7f;
            float pinX = (canvasW - pinSize) / 2f;
            float pinY = (canvasH - pinSize) / 2f;

            // Half-transparent backdrop over the whole canvas
            DrawingScope.drawRect(scope, ColorAlpha.withAlpha(0.5f, ColorAlpha.backdrop), 0L, scope.getSize(), 0f, 122);

            // Rounded frame fill
            float fillRadius = scope.toPx(16f);
            // Offset and size are packed like the canvas size, with x or width high and y or
            // height low. The corner radius packs the same value twice, so both corner axes use
            // the 16 dp radius.
            DrawingScope.drawRoundRect(
                scope,
                ColorAlpha.frameFill,
                (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL),
                (((long) Float.floatToRawIntBits(pinSize)) << 32) | (Float.floatToRawIntBits(pinSize) & 0xFFFFFFFFL),
                ((((long) Float.floatToRawIntBits(fillRadius)) << 32) | (Float.floatToRawIntBits(fillRadius) & 0xFFFFFFFFL)),
                null, 112
            );

            // Rounded frame outline
            float outlineRadius = scope.toPx(16f);
            // Drawn after the fill, so the 4 dp stroke lies on top of it, on the same rectangle
            // with the same radius.
            DrawingScope.drawRoundRect(
                scope,
                ColorAlpha.frameOutline,
                (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL),
                (((long) Float.floatToRawIntBits(pinSize)) << 32) | (Float.floatToRawIntBits(pinSize) & 0xFFFFFFFFL),
                ((((long) Float.floatToRawIntBits(outlineRadius)) << 32) | (Float.floatToRawIntBits(outlineRadius) & 0xFFFFFFFFL)),
                new StrokeStyle(scope.toPx(4f), 0f, 0, 0, 30), 224
            );

            // Corner brackets
            float crossArm = scope.toPx(30f);
            // Each corner gets two lines of length crossArm running along the square's edges from
            // the corner point. In the 400×300 example, if toPx(30f) gives 30, the top-left pair
            // runs from (95,45) to (125,45) and to (95,75).
            float crossThickness = scope.toPx(6f);
            // One colour is used for all eight lines, so the four corners look alike.
            long crossColor = ColorAlpha.cornerLine;
            // Top-left to right
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + crossArm)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Top-left to bottom
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY + crossArm) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Top-right to left
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + pinSize - crossArm)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Top-right to bottom
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY + crossArm) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Bottom-left to right
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + crossArm)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Bottom-left to top
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX)) << 32) | (Float.floatToRawIntBits(pinY + pinSize - crossArm) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Bottom-right to left
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + pinSize - crossArm)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Bottom-right to top
            DrawingScope.drawLine(scope, crossColor, (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY + pinSize) & 0xFFFFFFFFL), (((long) Float.floatToRawIntBits(pinX + pinSize)) << 32) | (Float.floatToRawIntBits(pinY + pinSize - crossArm) & 0xFFFFFFFFL), crossThickness, 0, 496);
            // Unit is the Function1 result, because drawing produces no value.
            return Unit.INSTANCE;
        }
}
