/*
 * Runs one of many small actions through a single Function1, picking it by the opcode stored at
 * construction and feeding each the stored long entityId. Some branches run SQLite statements on a
 * connection passed as the argument: row reads and deletes on custom themes, interfaces and
 * offline map regions, setting a region's isDefault flag, and cutoff deletes on announces and
 * received locations. Others draw on a Compose canvas, set a semantics request, resume a
 * continuation, log a map-deletion result, or pass the id and argument to BLE, identity, LXMF
 * router and transport helpers. The caller must pass an argument whose runtime type matches the
 * opcode. Any exception is rethrown unchanged and unwrapped.
 */
package unnamed;

import android.util.Log;

import java.util.Map;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import network.reticulum.identity.Identity;
import network.reticulum.interfaces.ble.BLEInterface;
import network.reticulum.lxmf.LXMRouter;
import network.reticulum.transport.QueuedAnnounce;
import network.reticulum.transport.Transport;

/**
 * Instances hold two final fields and nothing else, so one instance can be invoked any number of
 * times, on any thread, with the same opcode and id. Each call's result depends only on those
 * fields and the argument.
 */
public final class DbActionWrapper implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 27 each have their own case, and every other value,
     * negative ones included, falls through to the default transport branch.
     */
    public final int opcode;
    /**
     * Serves as a row id in the lookups, updates and deletes, as an exclusive time cutoff in the
     * announce and location deletes, and as a plain long passed on to the drawing, semantics,
     * callback and delegate branches.
     */
    public final long entityId;

    /**
     * The parameters come in the order id then opcode, the reverse of the field declarations, so a
     * call such as new DbActionWrapper(42L, 7) reads custom theme 42 and does not run opcode 42.
     */
    public DbActionWrapper(long entityId, int opcode) {
        this.opcode = opcode;
        this.entityId = entityId;
    }

    /**
     * Does the same read as branch 14 of invoke: it finds at most one interfaces row with this id
     * and maps it to an InterfaceRecord, or returns null when no row matches.
     */
    private Object queryInterfaceById(Object arg) throws Exception {
        long id = entityId;
        SQLiteConnection connection = (SQLiteConnection) arg;
        // Calling getClass on a null argument throws NullPointerException here, before any
        // statement is prepared, so a missing connection fails early and leaves nothing to close.
        connection.getClass();
        // The statement is prepared outside the try, so if prepare throws there is no statement to
        // close. Once it exists, the finally below closes it on every path.
        SQLiteStatement stmt = connection.prepare("SELECT * FROM interfaces WHERE id = ?");
        InterfaceRecord record;
        try {
            // Bind indexes start at 1 for the single ? placeholder. The full 64-bit id is bound,
            // so large ids are not truncated.
            stmt.bindLong(1, id);
            // Column indexes are looked up by name, not by position, so the mapping survives
            // column reordering. If a column is absent the lookup throws before any row is read,
            // and the finally still closes the statement.
            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
            int colType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
            int colEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enabled");
            int colConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "configJson");
            int colDisplayOrder = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "displayOrder");
            // step returns true only when a row is present. The id is the table key, so at most
            // one row is expected and only the first is read.
            if (stmt.step()) {
                long _id = stmt.getLong(colId);
                String _name = stmt.getText(colName);
                String _type = stmt.getText(colType);
                // The column is narrowed to int before the zero test. A stored 2 gives true, but
                // 4294967296 (two to the 32nd) narrows to 0 and gives false.
                boolean _enabled = ((int) stmt.getLong(colEnabled)) != 0;
                String _configJson = stmt.getText(colConfigJson);
                // Narrowing keeps only the low 32 bits, so an order of 3 stays 3, while a value
                // past Integer.MAX_VALUE wraps to a negative int.
                int _displayOrder = (int) stmt.getLong(colDisplayOrder);
                record = new InterfaceRecord(_id, _name, _type, _enabled, _configJson, _displayOrder);
            } else {
                record = null;
            }
        } finally {
            // Closing in finally releases the statement whether the read succeeds, finds no row or
            // throws partway through the mapping.
            stmt.close();
        }
        // Returns null when the id matched no row. Callers have to treat null as "not found"; no
        // exception is thrown for that case.
        return record;
    }

    /**
     * Reads at most one offline_map_regions row by id and maps its twenty columns to an
     * OfflineMapRegion, or returns null when no row matches.
     */
    private Object queryOfflineMapRegion(Object arg) throws Exception {
        long id = entityId;
        SQLiteConnection connection = (SQLiteConnection) arg;
        connection.getClass();
        SQLiteStatement stmt = connection.prepare("SELECT * FROM offline_map_regions WHERE id = ?");
        // The null start value is what the method returns when step finds no row, because the
        // assignment below runs only when a row is present.
        Object region = null;
        try {
            stmt.bindLong(1, id);
            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
            int colCenterLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "centerLatitude");
            int colCenterLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "centerLongitude");
            int colRadiusKm = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "radiusKm");
            int colMinZoom = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "minZoom");
            int colMaxZoom = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "maxZoom");
            int colStatus = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "status");
            int colMbtilesPath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "mbtilesPath");
            int colTileCount = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tileCount");
            int colSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "sizeBytes");
            int colDownloadProgress = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "downloadProgress");
            int colErrorMessage = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "errorMessage");
            int colCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdAt");
            int colCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "completedAt");
            int colSource = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "source");
            int colTileVersion = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "tileVersion");
            int colMaplibreRegionId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "maplibreRegionId");
            int colLocalStylePath = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "localStylePath");
            int colIsDefault = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "isDefault");
            // When a row exists, every column is read before the statement is closed, because the
            // values stay valid only while the statement is open.
            if (stmt.step()) {
                long _id = stmt.getLong(colId);
                String _name = stmt.getText(colName);
                double _centerLatitude = stmt.getDouble(colCenterLatitude);
                double _centerLongitude = stmt.getDouble(colCenterLongitude);
                // Radius and both zoom levels are stored as integers and narrowed to int. A radius
                // of 25 stays 25, and values are never rounded from fractions.
                int _radiusKm = (int) stmt.getLong(colRadiusKm);
                int _minZoom = (int) stmt.getLong(colMinZoom);
                int _maxZoom = (int) stmt.getLong(colMaxZoom);
                String _status = stmt.getText(colStatus);
                // Nullable columns are tested with isNull first and map to Java null. Columns read
                // without that test, such as name, status and source, take whatever getText
                // returns for them.
                String _mbtilesPath = stmt.isNull(colMbtilesPath) ? null : stmt.getText(colMbtilesPath);
                int _tileCount = (int) stmt.getLong(colTileCount);
                long _sizeBytes = stmt.getLong(colSizeBytes);
                // downloadProgress is read as a double and narrowed to float, so a stored
                // 0.3333333333 becomes roughly 0.33333334f.
                float _downloadProgress = (float) stmt.getDouble(colDownloadProgress);
                String _errorMessage = stmt.isNull(colErrorMessage) ? null : stmt.getText(colErrorMessage);
                long _createdAt = stmt.getLong(colCreatedAt);
                // completedAt and maplibreRegionId are boxed Longs, so a NULL stays null. The
                // plain getLong calls used for the non-nullable longs have no way to show NULL.
                Long _completedAt = stmt.isNull(colCompletedAt) ? null : Long.valueOf(stmt.getLong(colCompletedAt));
                String _source = stmt.getText(colSource);
                String _tileVersion = stmt.isNull(colTileVersion) ? null : stmt.getText(colTileVersion);
                Long _maplibreRegionId = stmt.isNull(colMaplibreRegionId) ? null : Long.valueOf(stmt.getLong(colMaplibreRegionId));
                String _localStylePath = stmt.isNull(colLocalStylePath) ? null : stmt.getText(colLocalStylePath);
                // Same zero test as the enabled flag: any stored value whose low 32 bits are
                // nonzero counts as default.
                boolean _isDefault = ((int) stmt.getLong(colIsDefault)) != 0;
                // The constructor arguments follow the column order exactly, so adding a column
                // means adding both an index lookup and an argument in the same position.
                region = new OfflineMapRegion(_id, _name, _centerLatitude, _centerLongitude, _radiusKm,
                        _minZoom, _maxZoom, _status, _mbtilesPath, _tileCount, _sizeBytes, _downloadProgress,
                        _errorMessage, _createdAt, _completedAt, _source, _tileVersion, _maplibreRegionId,
                        _localStylePath, _isDefault);
            }
        } finally {
            stmt.close();
        }
        return region;
    }

    /**
     * Draws through IndicatorDrawing.r with entityId, a capped bar height and an offset, mirrored
     * for right-to-left layouts. Always returns Unit.INSTANCE.
     */
    private Object drawProgressBar(Object arg) {
        // Wraps the DrawScope argument, so this branch needs a DrawScope and throws
        // ClassCastException for anything else.
        CanvasScope scope = new CanvasScope((androidx.compose.ui.graphics.drawscope.DrawScope) arg);
        // The bar height is the smaller of f0(4.0F) and the float taken from the low 32 bits of
        // g(). For example, if f0 gives 10 and that float is 8, the height is 8.
        float barHeight = Math.min(scope.f0(4.0F), Float.intBitsToFloat((int) (scope.g() & 0xffffffffL)));
        // This is the preferred offset, before it is compared with the centring offset below.
        float offset = scope.f0(6.0F);
        // The free space left over by the bar, halved. With a low-bits float of 50 and a bar
        // height of 10, this comes to 20.
        float centered = (Float.intBitsToFloat((int) (scope.g() & 0xffffffffL)) - barHeight) / 2.0F;
        // Together with the next line, this keeps the smaller of the two values. With centered 20
        // and offset 15 the offset stays 15; with centered 0 the offset becomes 0.
        if (!(centered > offset)) {
            offset = centered;
        }
        // Only Rtl takes the mirrored path. Ltr, and any other direction value, draws with no
        // transform.
        androidx.compose.ui.unit.LayoutDirection direction = scope.getLayoutDirection();
        if (direction == androidx.compose.ui.unit.LayoutDirection.Rtl) {
            // center is read before the transform is applied, and it is the pivot passed to R.
            long center = scope.B0();
            DrawingContext context = scope.m0();
            // savedState is read before any transform and passed to DrawingContextSupport.x in the
            // finally block, so that call runs even when IndicatorDrawing.r throws.
            long savedState = context.G();
            context.A().h();
            try {
                // mirror horizontally around the center for right-to-left layouts
                ((CanvasTransform) context.b).R(-1.0F, 1.0F, center);
                IndicatorDrawing.r(scope, entityId, barHeight, offset);
            } finally {
                DrawingContextSupport.x(context, savedState);
            }
        } else {
            // The left-to-right path passes the same arguments, so both directions draw the same
            // bar and only the mirroring differs.
            IndicatorDrawing.r(scope, entityId, barHeight, offset);
        }
        return Unit.INSTANCE;
    }

    /**
     * Uses entityId as a cutoff rather than a row id, and always returns Unit.INSTANCE.
     */
    private Object deleteExpiredLocations(Object arg) throws Exception {
        // Every row whose expiresAt is strictly less than this value is deleted. A cutoff of 1000
        // removes a row expiring at 999 and keeps one expiring at 1000.
        long cutoff = entityId;
        SQLiteConnection connection = (SQLiteConnection) arg;
        connection.getClass();
        // Rows with NULL expiresAt never match, so entries with no expiry are kept whatever the
        // cutoff.
        SQLiteStatement stmt = connection.prepare("DELETE FROM received_locations WHERE expiresAt IS NOT NULL AND expiresAt < ?");
        try {
            stmt.bindLong(1, cutoff);
            // A single step runs the DELETE. There is no result row, and the number of deleted
            // rows is not read or returned.
            stmt.step();
        } finally {
            stmt.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object arg) {
        try {
            // id is copied once and shared by every branch below. Each branch reads it and none
            // changes it.
            long id = entityId;
            switch (opcode) {
                case 0: {
                        // Needs a CacheDrawScope argument. The Outline, the id and the horizontal
                        // position are combined into a DeferredLambda, which is then handed to
                        // offsetProvider.b. What b returns is this branch's result.
                        OffsetProvider offsetProvider = new OffsetProvider((androidx.compose.ui.draw.CacheDrawScope) arg);
                        // Takes the high 32 bits of the packed long from g() on field a and
                        // reinterprets them as a float, without any numeric conversion.
                        float offsetPx = Float.intBitsToFloat((int) (offsetProvider.a.g() >> 32));
                        // The position is half that float: a value of 200.0f gives a targetX of
                        // 100.0f.
                        float targetX = offsetPx / 2.0f;
                        androidx.compose.ui.graphics.Outline measureResult = QueryHelper.n(offsetProvider, targetX);
                        // The LongLambda carries the id into the deferred result, so the id
                        // reaches that code without being passed again.
                        LongLambda offsetLambda = new LongLambda(id, 5);
                        DeferredLambda deferredResult = new DeferredLambda(targetX, measureResult, offsetLambda, 0);
                        return offsetProvider.b(deferredResult);
                    }
                case 1: {
                        // The argument is a SQLiteConnection despite the variable name, and the
                        // getClass call makes a null connection throw before the prepare.
                        SQLiteConnection offsetProvider = (SQLiteConnection) arg;
                        offsetProvider.getClass();
                        // A row is deleted only if all three hold: lastSeenTimestamp is strictly
                        // below the bound id, isFavorite is 0, and its destinationHash is absent
                        // from contacts. With id 1000, a non-favorite row last seen at 999 that
                        // has no contact is removed; one seen at 1000 is kept.
                        String sql = "\n        DELETE FROM announces\n        WHERE lastSeenTimestamp < ?\n        AND isFavorite = 0\n        AND destinationHash NOT IN (SELECT destinationHash FROM contacts)\n    ";
                        SQLiteStatement stmt = offsetProvider.prepare(sql);
                        try {
                            // The bound id acts as a timestamp cutoff here, not as a row key.
                            stmt.bindLong(1, id);
                            stmt.step();
                            // getTotalChangedRows runs on the same connection after the delete and
                            // before the statement is closed. Its int result, boxed, is what this
                            // branch returns.
                            int changes = SQLiteConnectionUtil.getTotalChangedRows(offsetProvider);
                            // The count is read before the finally closes the statement, and the
                            // int is boxed to an Integer as the Object result.
                            return changes;
                        } finally {
                            stmt.close();
                        }
                    }
                case 2: {
                        // Branches 2 and 3 have the same shape: the argument must be a Map.Entry,
                        // and it goes with the id to a BLEInterface static, whose result is
                        // returned unchanged.
                        Map.Entry entry = (Map.Entry) arg;
                        Object result = BLEInterface.f(id, entry);
                        return result;
                    }
                case 3: {
                        Map.Entry entry = (Map.Entry) arg;
                        Object result = BLEInterface.e(id, entry);
                        return result;
                    }
                case 4: {
                        // Needs a ContinuationHolder argument. Its callback is field b and its
                        // continuation is field a.
                        ContinuationHolder holder = (ContinuationHolder) arg;
                        Function1 callback = holder.b;
                        // Nothing runs unless both the callback and the continuation are set. If
                        // either is null, this branch does nothing and still returns Unit.INSTANCE.
                        if (callback != null) {
                            Continuation cont = holder.a;
                            if (cont != null) {
                                Object result;
                                try {
                                    // The id is boxed to a Long before it reaches the Function1,
                                    // which is the one value the callback receives.
                                    result = callback.invoke(id);
                                } catch (Throwable error) {
                                    // Any Throwable from the callback, errors included, is wrapped
                                    // as a failure result, so it reaches the continuation instead
                                    // of leaving invoke.
                                    result = ResultKt.createFailure(error);
                                }
                                // resumeWith gets either the callback's raw return value, which
                                // Kotlin treats as success, or the failure wrapper. Either way the
                                // continuation is resumed exactly once per call here.
                                cont.resumeWith(result);
                            }
                        }
                        return Unit.INSTANCE;
                    }
                case 5: {
                        // Needs a SemanticsPropertyReceiver argument, which is wrapped in an
                        // AnchorChangeHandler before use.
                        AnchorChangeHandler handler = new AnchorChangeHandler((androidx.compose.ui.semantics.SemanticsPropertyReceiver) arg);
                        // The request carries the id together with Cursor, Middle and true. The
                        // handler's return value is dropped and Unit is returned.
                        handler.b(SyncTarget.a, new SyncRequest(SyncCursorType.Cursor, id, SyncPosition.Middle, true));
                        return Unit.INSTANCE;
                    }
                case 6: {
                        // Deletes at most one custom_themes row by primary key. The number of
                        // changed rows is not read, so the caller cannot tell a delete from a
                        // miss.
                        SQLiteConnection data = (SQLiteConnection) arg;
                        data.getClass();
                        // Deleting an id with no row changes nothing and still returns Unit.INSTANCE; the
                        // interfaces and offline_map_regions deletes behave the same way.
                        SQLiteStatement stmt = data.prepare("DELETE FROM custom_themes WHERE id = ?");
                        try {
                            stmt.bindLong(1, id);
                            stmt.step();
                        } finally {
                            stmt.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 7: {
                        SQLiteConnection ioData = (SQLiteConnection) arg;
                        ioData.getClass();
                        String sql = "SELECT * FROM custom_themes WHERE id = ?";
                        // Reads at most one custom_themes row and maps all fifty-seven columns. A
                        // missing row gives null.
                        SQLiteStatement stmt = ioData.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            // Every index is looked up before step, so a schema missing any one of
                            // these columns throws before a row is read. The finally still closes
                            // the statement.
                            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                            int colDescription = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                            int colCreatedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdTimestamp");
                            int colModifiedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "modifiedTimestamp");
                            int colBaseTheme = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "baseTheme");
                            int colSeedPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedPrimary");
                            int colSeedSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedSecondary");
                            int colSeedTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedTertiary");
                            int colLightPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightPrimary");
                            int colLightOnPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnPrimary");
                            int colLightPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightPrimaryContainer");
                            int colLightOnPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnPrimaryContainer");
                            int colLightSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSecondary");
                            int colLightOnSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSecondary");
                            int colLightSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSecondaryContainer");
                            int colLightOnSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSecondaryContainer");
                            int colLightTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightTertiary");
                            int colLightOnTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnTertiary");
                            int colLightTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightTertiaryContainer");
                            int colLightOnTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnTertiaryContainer");
                            int colLightError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightError");
                            int colLightOnError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnError");
                            int colLightErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightErrorContainer");
                            int colLightOnErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnErrorContainer");
                            int colLightBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightBackground");
                            int colLightOnBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnBackground");
                            int colLightSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSurface");
                            int colLightOnSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSurface");
                            int colLightSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSurfaceVariant");
                            int colLightOnSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSurfaceVariant");
                            int colLightOutline = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOutline");
                            int colLightOutlineVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOutlineVariant");
                            int colDarkPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkPrimary");
                            int colDarkOnPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnPrimary");
                            int colDarkPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkPrimaryContainer");
                            int colDarkOnPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnPrimaryContainer");
                            int colDarkSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSecondary");
                            int colDarkOnSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSecondary");
                            int colDarkSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSecondaryContainer");
                            int colDarkOnSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSecondaryContainer");
                            int colDarkTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkTertiary");
                            int colDarkOnTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnTertiary");
                            int colDarkTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkTertiaryContainer");
                            int colDarkOnTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnTertiaryContainer");
                            int colDarkError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkError");
                            int colDarkOnError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnError");
                            int colDarkErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkErrorContainer");
                            int colDarkOnErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnErrorContainer");
                            int colDarkBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkBackground");
                            int colDarkOnBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnBackground");
                            int colDarkSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSurface");
                            int colDarkOnSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSurface");
                            int colDarkSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSurfaceVariant");
                            int colDarkOnSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSurfaceVariant");
                            int colDarkOutline = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOutline");
                            int colDarkOutlineVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOutlineVariant");
                            // Only the first row matters. The id is the key, so the query returns
                            // at most one row.
                            if (stmt.step()) {
                                long _id = stmt.getLong(colId);
                                String _name = stmt.getText(colName);
                                // name and description are read with no isNull test, unlike
                                // baseTheme on the next lines.
                                String _description = stmt.getText(colDescription);
                                long _createdTimestamp = stmt.getLong(colCreatedTimestamp);
                                long _modifiedTimestamp = stmt.getLong(colModifiedTimestamp);
                                // baseTheme is the only nullable column in this mapping, and it
                                // becomes Java null when the stored value is NULL.
                                String _baseTheme = stmt.isNull(colBaseTheme) ? null : stmt.getText(colBaseTheme);
                                // Seeds and colours are narrowed to int, keeping the low 32 bits.
                                // A stored 4279312947 (0xFF112233 as an unsigned value) becomes
                                // -15654349, and a value already stored as that negative int stays
                                // the same.
                                int _seedPrimary = (int) stmt.getLong(colSeedPrimary);
                                int _seedSecondary = (int) stmt.getLong(colSeedSecondary);
                                int _seedTertiary = (int) stmt.getLong(colSeedTertiary);
                                int _lightPrimary = (int) stmt.getLong(colLightPrimary);
                                int _lightOnPrimary = (int) stmt.getLong(colLightOnPrimary);
                                int _lightPrimaryContainer = (int) stmt.getLong(colLightPrimaryContainer);
                                int _lightOnPrimaryContainer = (int) stmt.getLong(colLightOnPrimaryContainer);
                                int _lightSecondary = (int) stmt.getLong(colLightSecondary);
                                int _lightOnSecondary = (int) stmt.getLong(colLightOnSecondary);
                                int _lightSecondaryContainer = (int) stmt.getLong(colLightSecondaryContainer);
                                int _lightOnSecondaryContainer = (int) stmt.getLong(colLightOnSecondaryContainer);
                                int _lightTertiary = (int) stmt.getLong(colLightTertiary);
                                int _lightOnTertiary = (int) stmt.getLong(colLightOnTertiary);
                                int _lightTertiaryContainer = (int) stmt.getLong(colLightTertiaryContainer);
                                int _lightOnTertiaryContainer = (int) stmt.getLong(colLightOnTertiaryContainer);
                                int _lightError = (int) stmt.getLong(colLightError);
                                int _lightOnError = (int) stmt.getLong(colLightOnError);
                                int _lightErrorContainer = (int) stmt.getLong(colLightErrorContainer);
                                int _lightOnErrorContainer = (int) stmt.getLong(colLightOnErrorContainer);
                                int _lightBackground = (int) stmt.getLong(colLightBackground);
                                int _lightOnBackground = (int) stmt.getLong(colLightOnBackground);
                                int _lightSurface = (int) stmt.getLong(colLightSurface);
                                int _lightOnSurface = (int) stmt.getLong(colLightOnSurface);
                                int _lightSurfaceVariant = (int) stmt.getLong(colLightSurfaceVariant);
                                int _lightOnSurfaceVariant = (int) stmt.getLong(colLightOnSurfaceVariant);
                                int _lightOutline = (int) stmt.getLong(colLightOutline);
                                int _lightOutlineVariant = (int) stmt.getLong(colLightOutlineVariant);
                                int _darkPrimary = (int) stmt.getLong(colDarkPrimary);
                                int _darkOnPrimary = (int) stmt.getLong(colDarkOnPrimary);
                                int _darkPrimaryContainer = (int) stmt.getLong(colDarkPrimaryContainer);
                                int _darkOnPrimaryContainer = (int) stmt.getLong(colDarkOnPrimaryContainer);
                                int _darkSecondary = (int) stmt.getLong(colDarkSecondary);
                                int _darkOnSecondary = (int) stmt.getLong(colDarkOnSecondary);
                                int _darkSecondaryContainer = (int) stmt.getLong(colDarkSecondaryContainer);
                                int _darkOnSecondaryContainer = (int) stmt.getLong(colDarkOnSecondaryContainer);
                                int _darkTertiary = (int) stmt.getLong(colDarkTertiary);
                                int _darkOnTertiary = (int) stmt.getLong(colDarkOnTertiary);
                                int _darkTertiaryContainer = (int) stmt.getLong(colDarkTertiaryContainer);
                                int _darkOnTertiaryContainer = (int) stmt.getLong(colDarkOnTertiaryContainer);
                                int _darkError = (int) stmt.getLong(colDarkError);
                                int _darkOnError = (int) stmt.getLong(colDarkOnError);
                                int _darkErrorContainer = (int) stmt.getLong(colDarkErrorContainer);
                                int _darkOnErrorContainer = (int) stmt.getLong(colDarkOnErrorContainer);
                                int _darkBackground = (int) stmt.getLong(colDarkBackground);
                                int _darkOnBackground = (int) stmt.getLong(colDarkOnBackground);
                                int _darkSurface = (int) stmt.getLong(colDarkSurface);
                                int _darkOnSurface = (int) stmt.getLong(colDarkOnSurface);
                                int _darkSurfaceVariant = (int) stmt.getLong(colDarkSurfaceVariant);
                                int _darkOnSurfaceVariant = (int) stmt.getLong(colDarkOnSurfaceVariant);
                                int _darkOutline = (int) stmt.getLong(colDarkOutline);
                                int _darkOutlineVariant = (int) stmt.getLong(colDarkOutlineVariant);
                                // The constructor order differs from the column order: seeds and
                                // colours come first, then id, timestamps, name, description and
                                // baseTheme. A new column must be added in the constructor's
                                // order, not the SELECT's.
                                CustomThemeRecord result = new CustomThemeRecord(
                                    _seedPrimary, _seedSecondary, _seedTertiary,
                                    _lightPrimary, _lightOnPrimary, _lightPrimaryContainer, _lightOnPrimaryContainer,
                                    _lightSecondary, _lightOnSecondary, _lightSecondaryContainer, _lightOnSecondaryContainer,
                                    _lightTertiary, _lightOnTertiary, _lightTertiaryContainer, _lightOnTertiaryContainer,
                                    _lightError, _lightOnError, _lightErrorContainer, _lightOnErrorContainer,
                                    _lightBackground, _lightOnBackground, _lightSurface, _lightOnSurface,
                                    _lightSurfaceVariant, _lightOnSurfaceVariant, _lightOutline, _lightOutlineVariant,
                                    _darkPrimary, _darkOnPrimary, _darkPrimaryContainer, _darkOnPrimaryContainer,
                                    _darkSecondary, _darkOnSecondary, _darkSecondaryContainer, _darkOnSecondaryContainer,
                                    _darkTertiary, _darkOnTertiary, _darkTertiaryContainer, _darkOnTertiaryContainer,
                                    _darkError, _darkOnError, _darkErrorContainer, _darkOnErrorContainer,
                                    _darkBackground, _darkOnBackground, _darkSurface, _darkOnSurface,
                                    _darkSurfaceVariant, _darkOnSurfaceVariant, _darkOutline, _darkOutlineVariant,
                                    _id, _createdTimestamp, _modifiedTimestamp, _name, _description, _baseTheme
                                );
                                return result;
                            }
                            // Reached only when step finds no row. The return still runs the
                            // finally first, so the statement is closed before null reaches the
                            // caller.
                            return null;
                        } finally {
                            stmt.close();
                        }
                    }
                // Runs the same query and column mapping as branch 7 and returns the same kind of
                // result. A schema change has to be made in both branches for them to stay alike.
                case 8: {
                        SQLiteConnection settings = (SQLiteConnection) arg;
                        settings.getClass();
                        String sql = "SELECT * FROM custom_themes WHERE id = ?";
                        SQLiteStatement stmt = settings.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                            int colDescription = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "description");
                            int colCreatedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "createdTimestamp");
                            int colModifiedTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "modifiedTimestamp");
                            int colBaseTheme = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "baseTheme");
                            int colSeedPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedPrimary");
                            int colSeedSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedSecondary");
                            int colSeedTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "seedTertiary");
                            int colLightPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightPrimary");
                            int colLightOnPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnPrimary");
                            int colLightPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightPrimaryContainer");
                            int colLightOnPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnPrimaryContainer");
                            int colLightSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSecondary");
                            int colLightOnSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSecondary");
                            int colLightSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSecondaryContainer");
                            int colLightOnSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSecondaryContainer");
                            int colLightTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightTertiary");
                            int colLightOnTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnTertiary");
                            int colLightTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightTertiaryContainer");
                            int colLightOnTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnTertiaryContainer");
                            int colLightError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightError");
                            int colLightOnError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnError");
                            int colLightErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightErrorContainer");
                            int colLightOnErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnErrorContainer");
                            int colLightBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightBackground");
                            int colLightOnBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnBackground");
                            int colLightSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSurface");
                            int colLightOnSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSurface");
                            int colLightSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightSurfaceVariant");
                            int colLightOnSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOnSurfaceVariant");
                            int colLightOutline = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOutline");
                            int colLightOutlineVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "lightOutlineVariant");
                            int colDarkPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkPrimary");
                            int colDarkOnPrimary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnPrimary");
                            int colDarkPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkPrimaryContainer");
                            int colDarkOnPrimaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnPrimaryContainer");
                            int colDarkSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSecondary");
                            int colDarkOnSecondary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSecondary");
                            int colDarkSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSecondaryContainer");
                            int colDarkOnSecondaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSecondaryContainer");
                            int colDarkTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkTertiary");
                            int colDarkOnTertiary = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnTertiary");
                            int colDarkTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkTertiaryContainer");
                            int colDarkOnTertiaryContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnTertiaryContainer");
                            int colDarkError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkError");
                            int colDarkOnError = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnError");
                            int colDarkErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkErrorContainer");
                            int colDarkOnErrorContainer = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnErrorContainer");
                            int colDarkBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkBackground");
                            int colDarkOnBackground = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnBackground");
                            int colDarkSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSurface");
                            int colDarkOnSurface = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSurface");
                            int colDarkSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkSurfaceVariant");
                            int colDarkOnSurfaceVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOnSurfaceVariant");
                            int colDarkOutline = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOutline");
                            int colDarkOutlineVariant = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "darkOutlineVariant");
                            if (stmt.step()) {
                                long _id = stmt.getLong(colId);
                                String _name = stmt.getText(colName);
                                String _description = stmt.getText(colDescription);
                                long _createdTimestamp = stmt.getLong(colCreatedTimestamp);
                                long _modifiedTimestamp = stmt.getLong(colModifiedTimestamp);
                                String _baseTheme = stmt.isNull(colBaseTheme) ? null : stmt.getText(colBaseTheme);
                                int _seedPrimary = (int) stmt.getLong(colSeedPrimary);
                                int _seedSecondary = (int) stmt.getLong(colSeedSecondary);
                                int _seedTertiary = (int) stmt.getLong(colSeedTertiary);
                                int _lightPrimary = (int) stmt.getLong(colLightPrimary);
                                int _lightOnPrimary = (int) stmt.getLong(colLightOnPrimary);
                                int _lightPrimaryContainer = (int) stmt.getLong(colLightPrimaryContainer);
                                int _lightOnPrimaryContainer = (int) stmt.getLong(colLightOnPrimaryContainer);
                                int _lightSecondary = (int) stmt.getLong(colLightSecondary);
                                int _lightOnSecondary = (int) stmt.getLong(colLightOnSecondary);
                                int _lightSecondaryContainer = (int) stmt.getLong(colLightSecondaryContainer);
                                int _lightOnSecondaryContainer = (int) stmt.getLong(colLightOnSecondaryContainer);
                                int _lightTertiary = (int) stmt.getLong(colLightTertiary);
                                int _lightOnTertiary = (int) stmt.getLong(colLightOnTertiary);
                                int _lightTertiaryContainer = (int) stmt.getLong(colLightTertiaryContainer);
                                int _lightOnTertiaryContainer = (int) stmt.getLong(colLightOnTertiaryContainer);
                                int _lightError = (int) stmt.getLong(colLightError);
                                int _lightOnError = (int) stmt.getLong(colLightOnError);
                                int _lightErrorContainer = (int) stmt.getLong(colLightErrorContainer);
                                int _lightOnErrorContainer = (int) stmt.getLong(colLightOnErrorContainer);
                                int _lightBackground = (int) stmt.getLong(colLightBackground);
                                int _lightOnBackground = (int) stmt.getLong(colLightOnBackground);
                                int _lightSurface = (int) stmt.getLong(colLightSurface);
                                int _lightOnSurface = (int) stmt.getLong(colLightOnSurface);
                                int _lightSurfaceVariant = (int) stmt.getLong(colLightSurfaceVariant);
                                int _lightOnSurfaceVariant = (int) stmt.getLong(colLightOnSurfaceVariant);
                                int _lightOutline = (int) stmt.getLong(colLightOutline);
                                int _lightOutlineVariant = (int) stmt.getLong(colLightOutlineVariant);
                                int _darkPrimary = (int) stmt.getLong(colDarkPrimary);
                                int _darkOnPrimary = (int) stmt.getLong(colDarkOnPrimary);
                                int _darkPrimaryContainer = (int) stmt.getLong(colDarkPrimaryContainer);
                                int _darkOnPrimaryContainer = (int) stmt.getLong(colDarkOnPrimaryContainer);
                                int _darkSecondary = (int) stmt.getLong(colDarkSecondary);
                                int _darkOnSecondary = (int) stmt.getLong(colDarkOnSecondary);
                                int _darkSecondaryContainer = (int) stmt.getLong(colDarkSecondaryContainer);
                                int _darkOnSecondaryContainer = (int) stmt.getLong(colDarkOnSecondaryContainer);
                                int _darkTertiary = (int) stmt.getLong(colDarkTertiary);
                                int _darkOnTertiary = (int) stmt.getLong(colDarkOnTertiary);
                                int _darkTertiaryContainer = (int) stmt.getLong(colDarkTertiaryContainer);
                                int _darkOnTertiaryContainer = (int) stmt.getLong(colDarkOnTertiaryContainer);
                                int _darkError = (int) stmt.getLong(colDarkError);
                                int _darkOnError = (int) stmt.getLong(colDarkOnError);
                                int _darkErrorContainer = (int) stmt.getLong(colDarkErrorContainer);
                                int _darkOnErrorContainer = (int) stmt.getLong(colDarkOnErrorContainer);
                                int _darkBackground = (int) stmt.getLong(colDarkBackground);
                                int _darkOnBackground = (int) stmt.getLong(colDarkOnBackground);
                                int _darkSurface = (int) stmt.getLong(colDarkSurface);
                                int _darkOnSurface = (int) stmt.getLong(colDarkOnSurface);
                                int _darkSurfaceVariant = (int) stmt.getLong(colDarkSurfaceVariant);
                                int _darkOnSurfaceVariant = (int) stmt.getLong(colDarkOnSurfaceVariant);
                                int _darkOutline = (int) stmt.getLong(colDarkOutline);
                                int _darkOutlineVariant = (int) stmt.getLong(colDarkOutlineVariant);
                                CustomThemeRecord result = new CustomThemeRecord(
                                    _seedPrimary, _seedSecondary, _seedTertiary,
                                    _lightPrimary, _lightOnPrimary, _lightPrimaryContainer, _lightOnPrimaryContainer,
                                    _lightSecondary, _lightOnSecondary, _lightSecondaryContainer, _lightOnSecondaryContainer,
                                    _lightTertiary, _lightOnTertiary, _lightTertiaryContainer, _lightOnTertiaryContainer,
                                    _lightError, _lightOnError, _lightErrorContainer, _lightOnErrorContainer,
                                    _lightBackground, _lightOnBackground, _lightSurface, _lightOnSurface,
                                    _lightSurfaceVariant, _lightOnSurfaceVariant, _lightOutline, _lightOutlineVariant,
                                    _darkPrimary, _darkOnPrimary, _darkPrimaryContainer, _darkOnPrimaryContainer,
                                    _darkSecondary, _darkOnSecondary, _darkSecondaryContainer, _darkOnSecondaryContainer,
                                    _darkTertiary, _darkOnTertiary, _darkTertiaryContainer, _darkOnTertiaryContainer,
                                    _darkError, _darkOnError, _darkErrorContainer, _darkOnErrorContainer,
                                    _darkBackground, _darkOnBackground, _darkSurface, _darkOnSurface,
                                    _darkSurfaceVariant, _darkOnSurfaceVariant, _darkOutline, _darkOutlineVariant,
                                    _id, _createdTimestamp, _modifiedTimestamp, _name, _description, _baseTheme
                                );
                                return result;
                            }
                            return null;
                        } finally {
                            stmt.close();
                        }
                    }
                case 9: {
                        // Branches 9 to 12 share one shape: the argument must be a RatchetEntry,
                        // and it goes with the id to a different Identity.Companion static. Each
                        // result is returned unchanged.
                        Identity.Companion.RatchetEntry remoteData = (Identity.Companion.RatchetEntry) arg;
                        Object result = Identity.Companion.c(id, remoteData);
                        return result;
                    }
                case 10: {
                        Identity.Companion.RatchetEntry localData = (Identity.Companion.RatchetEntry) arg;
                        Object result = Identity.Companion.d(id, localData);
                        return result;
                    }
                case 11: {
                        Identity.Companion.RatchetEntry expiredData = (Identity.Companion.RatchetEntry) arg;
                        Object result = Identity.Companion.h(id, expiredData);
                        return result;
                    }
                case 12: {
                        Identity.Companion.RatchetEntry ratchetMap = (Identity.Companion.RatchetEntry) arg;
                        Object result = Identity.Companion.a(id, ratchetMap);
                        return result;
                    }
                case 13: {
                        SQLiteConnection data = (SQLiteConnection) arg;
                        data.getClass();
                        // Deletes at most one interfaces row by id, with the same close-in-finally
                        // handling as the other deletes.
                        String sql = "DELETE FROM interfaces WHERE id = ?";
                        SQLiteStatement stmt = data.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            stmt.step();
                        } finally {
                            stmt.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 14: {
                        SQLiteConnection config = (SQLiteConnection) arg;
                        config.getClass();
                        // Branch 15 reaches the same result through queryInterfaceById, so the two
                        // mappings must change together.
                        String sql = "SELECT * FROM interfaces WHERE id = ?";
                        SQLiteStatement stmt = config.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            int colId = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "id");
                            int colName = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "name");
                            int colType = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "type");
                            int colEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "enabled");
                            int colConfigJson = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "configJson");
                            int colDisplayOrder = SQLiteStatementUtil.getColumnIndexOrThrow(stmt, "displayOrder");
                            if (stmt.step()) {
                                long _id = stmt.getLong(colId);
                                String _name = stmt.getText(colName);
                                String _type = stmt.getText(colType);
                                boolean _enabled = ((int) stmt.getLong(colEnabled)) != 0;
                                String _configJson = stmt.getText(colConfigJson);
                                int _displayOrder = (int) stmt.getLong(colDisplayOrder);
                                InterfaceRecord result = new InterfaceRecord(_id, _name, _type, _enabled, _configJson, _displayOrder);
                                return result;
                            }
                            return null;
                        } finally {
                            stmt.close();
                        }
                    }
                // Delegates to the private reader, whose checked exceptions are passed on by the
                // catch below.
                case 15: {
                        Object result = queryInterfaceById(arg);
                        return result;
                    }
                case 16: {
                        // Branches 16 to 19 share one shape: the argument must be a Map.Entry, and
                        // it goes with the id to a different LXMRouter static. Each result is
                        // returned unchanged.
                        Map.Entry remoteStamps = (Map.Entry) arg;
                        Object result = LXMRouter.F(id, remoteStamps);
                        return result;
                    }
                case 17: {
                        Map.Entry reason = (Map.Entry) arg;
                        Object result = LXMRouter.P0(id, reason);
                        return result;
                    }
                case 18: {
                        Map.Entry stamper = (Map.Entry) arg;
                        Object result = LXMRouter.u0(id, stamper);
                        return result;
                    }
                case 19: {
                        Map.Entry actions = (Map.Entry) arg;
                        Object result = LXMRouter.a0(id, actions);
                        return result;
                    }
                case 20: {
                        // Delegates to queryOfflineMapRegion and returns the region or null.
                        Object result = queryOfflineMapRegion(arg);
                        return result;
                    }
                case 21: {
                        SQLiteConnection mapConfig = (SQLiteConnection) arg;
                        mapConfig.getClass();
                        // Only the row with this id is set to 1. Other rows whose isDefault is
                        // already 1 keep it, since the statement does not touch them.
                        String sql = "UPDATE offline_map_regions SET isDefault = 1 WHERE id = ?";
                        SQLiteStatement stmt = mapConfig.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            stmt.step();
                        } finally {
                            stmt.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 22: {
                        SQLiteConnection destHashHex = (SQLiteConnection) arg;
                        destHashHex.getClass();
                        // Removes only the database row. Any file named by that row's mbtilesPath
                        // is left alone by this statement.
                        String sql = "DELETE FROM offline_map_regions WHERE id = ?";
                        SQLiteStatement stmt = destHashHex.prepare(sql);
                        try {
                            stmt.bindLong(1, id);
                            stmt.step();
                        } finally {
                            stmt.close();
                        }
                        return Unit.INSTANCE;
                    }
                case 23: {
                        // The argument is unboxed to a boolean. A null argument throws
                        // NullPointerException here, and the catch passes it on.
                        boolean mapContent = (Boolean) arg;
                        if (!mapContent) {
                            // A warning with the id is logged only on false. On true nothing
                            // happens, and both cases return Unit.
                            Log.w("OfflineMapsViewModel", "Failed to delete MapLibre region: " + id);
                        }
                        return Unit.INSTANCE;
                    }
                case 24: {
                        // Needs a DrawScope argument and always returns Unit.
                        Object result = drawProgressBar(arg);
                        return result;
                    }
                case 25: {
                        // Uses the id as an expiry cutoff and always returns Unit.
                        Object result = deleteExpiredLocations(arg);
                        return result;
                    }
                case 26: {
                        // The argument must be a Map.Entry, and it goes with the id to
                        // Transport.b.
                        Map.Entry entry = (Map.Entry) arg;
                        Object result = Transport.b(id, entry);
                        return result;
                    }
                case 27: {
                        // The argument is unboxed from Long, so a null or a non-Long argument
                        // throws before Transport.a is called.
                        long hashLong = (Long) arg;
                        Object result = Transport.a(id, hashLong);
                        return result;
                    }
                default: {
                    // Every opcode outside 0 to 27 lands here and needs a QueuedAnnounce argument.
                    QueuedAnnounce announce = (QueuedAnnounce) arg;
                    Object result = Transport.e(id, announce);
                    return result;
                }
            }
        } catch (Throwable thrown) {
            // The throwable is rethrown unchanged, so callers see the original exception type,
            // checked ones included. The throw keyword is there only to satisfy the compiler,
            // because sneakyThrow itself always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Passes checked exceptions from the statement calls through unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at runtime, so any Throwable, checked ones
        // included, leaves the method undeclared and unwrapped. The method never returns normally.
        throw (T) thrown;
    }
}
