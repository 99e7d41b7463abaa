/*
 * Dispatches one task on taskId, casting payload to the type its case expects, so both fields must
 * be set before execute is called. A case either returns a computed value or helper, or performs a
 * side effect and returns Unit or TRUE. The nested TaskDispatcher shows how a case-23 task is
 * built: it records the id and the releasable payload.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Movie;

import java.io.File;
import java.util.Map;
import java.util.Objects;

import network.reticulum.android.nearby.AndroidNearbyDriver;
import network.reticulum.interfaces.i2p.Destination;
import network.reticulum.interfaces.i2p.I2PInterface;
import kotlin.Unit;

/**
 * Cases of TaskDispatcher that copy library internals: the mesh stack's own lambdas (nearby driver,
 * I2P, resource close), Room and androidx.sqlite openers, coil's GIF decoder, CameraX feature
 * priorities, and value and provider lambdas whose captures have invented names and no app member.
 * They can't compile against the real libraries, no app caller constructs them, and they are kept
 * here as they stood, out of the build.
 */
final class TaskDispatcherLibraryCases {
    int taskId;
    Object payload;

    /**
     * Picks one case per call; a payload of another type than the case casts to throws
     * ClassCastException, and any exception from a case propagates to the caller.
     */
    Object execute() throws Throwable {
            // Cases 1, 14 and 21 act only for their side effect and return this Unit, so callers
            // get Kotlin's Unit rather than null.
            final Unit unit = Unit.INSTANCE;
            switch (taskId) {
                case 27:
                    return I2PInterface.supplyValue((I2PInterface)payload);
                case 26:
                    // Maps a feature to a priority: DYNAMIC_RANGE gives 0, FPS_RANGE 1,
                    // VIDEO_STABILIZATION 2 and IMAGE_FORMAT 3, which sets value to 3 and then
                    // falls into FPS_RANGE's assignment.
                    final FeatureType feature = ((ModeSource)payload).get();
                    int priority = 0;
                    int value = 1;
                    switch (feature) {
                        case DYNAMIC_RANGE:
                            break;
                        case IMAGE_FORMAT:
                            value = 3;
                            // falls through
                        case FPS_RANGE:
                            priority = value;
                            break;
                        case VIDEO_STABILIZATION:
                            priority = 2;
                            break;
                        default:
                            // Any other feature goes to noBranchMatched; the null after it is
                            // returned only if that call returns.
                            WhenErrors.noBranchMatched();
                            return null;
                    }
                    return priority;
                case 25:
                    final DecodeRequest decodeRequest = (DecodeRequest) this.payload;
                    final Input input = decodeRequest.input;
                    final DecodeOptions options = decodeRequest.options;
                    final StreamSource streamSource = new StreamSource(input.openStream());
                    // The decode stream is closed at 183 after success; on failure,
                    // closeSuppressed gets the stream and the error before the error is rethrown.
                    final ClosingStream closingStream = new ClosingStream(streamSource);
                    Movie movie;
                    try {
                        movie = Movie.decodeStream(closingStream.inputStream());
                    } catch (Throwable t) {
                        try {
                            throw t;
                        }
                        finally {
                            CloseUtils.closeSuppressed(closingStream, t);
                        }
                    }
                    closingStream.close();
                    // A null movie, or one with zero width or height, counts as nothing decoded
                    // and ends in the failure message.
                    if(movie != null && movie.width() > 0 && movie.height() > 0) {
                        Bitmap.Config config;
                        // Config choice, in order: an opaque GIF with RGB 565 allowed uses
                        // RGB_565; a hardware config is replaced by ARGB_8888; anything else keeps
                        // the requested config.
                        if(movie.isOpaque() && options.allowRgb565) {
                            config = Bitmap.Config.RGB_565;
                        } else if(ConfigUtils.isHardware(options.config)) {
                            config = Bitmap.Config.ARGB_8888;
                        } else {
                            config = options.config;
                        }
                        final RenderListener listener = options.listener;
                        final ExtraValues extras = options.extras;
                        final AnimatedMovieDrawable movieDrawable = new AnimatedMovieDrawable(movie, config, listener);
                        final Map repeatValues = extras.values;
                        final Map extrasValues = extras.values;
                        // Any animation extra that is set is rejected here
                        if (repeatValues.get("coil#repeat_count") == null) {
                            // Repeat count -1 is the value set on the one path that reaches a
                            // result, the one where no repeat count extra is present.
                            movieDrawable.repeatCount = -1;
                            if (extrasValues.get("coil#animation_start_callback") == null) {
                                if (extrasValues.get("coil#animation_end_callback") == null) {
                                    if (extrasValues.get("coil#animated_transformation") == null) {
                                        movieDrawable.animationCallback = null;
                                        movieDrawable.transformMode = TransformMode.UNCHANGED;
                                        movieDrawable.transformApplied = false;
                                        movieDrawable.invalidateSelf();
                                        return new GifDecodeResult(movieDrawable, false);
                                    } else {
                                        AnimationGuard.reject();
                                        return null;
                                    }
                                } else {
                                    AnimationGuard.reject();
                                    return null;
                                }
                            } else {
                                AnimationGuard.reject();
                                return null;
                            }
                        } else {
                            AnimationGuard.reject();
                            return null;
                        }
                    } else {
                        ErrorUtils.fail("Failed to decode GIF.");
                        return null;
                    }
                case 24:
                    final DatabaseConfig databaseConfig = (DatabaseConfig)payload;
                    final String databaseName = databaseConfig.name;
                    Object helper;
                    // Only a named database with useNoBackupDirectory is placed in the no-backup
                    // directory by absolute path; otherwise the name is passed as given, null
                    // included.
                    if (databaseName != null && databaseConfig.useNoBackupDirectory) {
                        final Context context = databaseConfig.context;
                        final File file = new File(Objects.requireNonNull(context.getNoBackupFilesDir()), databaseName);
                        final Context context2 = databaseConfig.context;
                        final String absolutePath = file.getAbsolutePath();
                        helper = new SqliteConstants(context2, absolutePath, new ConnectionHolder(18), databaseConfig.callback, databaseConfig.allowDataLoss);
                    } else {
                        final Context context3 = databaseConfig.context;
                        final String fallbackName = databaseConfig.name;
                        helper = new SqliteConstants(context3, fallbackName, new ConnectionHolder(18), databaseConfig.callback, databaseConfig.allowDataLoss);
                    }
                    ((SQLiteOpenHelper)helper).setWriteAheadLoggingEnabled(databaseConfig.writeAheadLoggingEnabled);
                    // Write-ahead logging is set on the helper in either branch before it is
                    // returned.
                    return helper;
                case 23:
                    ((Releasable)payload).release();
                    return Boolean.TRUE;
                case 22:
                    return Destination.supplyValue((Destination)payload);
                case 21:
                    ((Resource)payload).close();
                    return unit;
                case 18:
                    return new AlphaSource((BaseSource)payload, 0.0f);
                case 17:
                    return ((InstanceProvider)payload).get();
                case 16:
                    // Opens the query against ":memory:" rather than a file path.
                    return ((MessageQuery)payload).open(":memory:");
                case 14:
                    // Completes the registry's pending result with null if one is waiting; without
                    // one, the case only returns Unit.
                    final PendingResult pending = (PendingTask)((TouchGroupRegistry)payload).pending;
                    if (pending != null) {
                        pending.complete(null);
                    }
                    return unit;
                case 11:
                    return (Pending)payload;
                case 9:
                    return Batch.flush((Batch)payload);
                case 8:
                    return (BleScanResult)payload;
                case 5:
                    // Returns the flow's current value at the time of the call.
                    return (FlowSource)((StateHolder)payload).flow.getValue();
                case 2:
                    return ((Session)payload).snapshot();
                case 1:
                    RowStateKt.update((RowState)payload);
                    return unit;
                case 0:
                    return AndroidNearbyDriver.supplyValue((AndroidNearbyDriver)payload);
            }
            // A taskId that has no case, such as 3 or 10, returns null.
            return null;
    }

    /** The constructor of case 23, as it stood in TaskDispatcher. */
    static final class TaskDispatcher {
        final int taskId;
        final Object payload;

    public TaskDispatcher(final Releasable releasable, final Group group) {
        // Id 23 routes execute to the release branch, which returns TRUE after releasing the
        // payload.
        taskId = 23;
        payload = releasable;
    }
    }
}
