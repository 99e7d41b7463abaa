/*
 * Keeps one SurfaceCombinationTable for each camera id. The constructor resolves a
 * CameraManagerWrapper and runs refresh once with the initial ids. refresh builds tables only for
 * ids not yet cached, and does that work outside lock. It then takes lock and swaps in a map that
 * holds exactly the requested ids, reusing cached tables and dropping ids that are no longer
 * listed.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public final class SurfaceCombinationCache implements SurfaceCombinationSource {
    public final ComposerKey cache;
    public final Context context;
    public final Object lock;
    public final CameraManagerWrapper cameraProvider;
    public final HashMap surfaceCombinations;

    public SurfaceCombinationCache(Context context, Object cameraIdentifiers, LinkedHashSet supportedSurfaceCombination) throws CameraAccessFailure {
        ComposerKey key = new ComposerKey(8);
        this.lock = new Object();
        this.surfaceCombinations = new HashMap();
        this.cache = key;
        this.context = context;
        CameraManagerWrapper manager;
        // A CameraManagerWrapper passed in is used as it is; anything else gets a new wrapper
        // built from the context and the main handler.
        if (cameraIdentifiers instanceof CameraManagerWrapper) {
            manager = (CameraManagerWrapper) cameraIdentifiers;
        } else {
            manager = CameraManagerWrapper.from(context, ButtonFrame.mainHandler());
        }
        this.cameraProvider = manager;
        try {
            this.refresh(new ArrayList(supportedSurfaceCombination));
        } catch (CameraSetupException e) {
            // A CameraAccessFailure cause is rethrown unwrapped, and any other cause is wrapped in
            // a new CameraAccessFailure.
            if (e.getCause() instanceof CameraAccessFailure) {
                throw (CameraAccessFailure) e.getCause();
            } else {
                throw new CameraAccessFailure(e);
            }
        }
    }

    @Override
    public final void refresh(List cameraIdentifiers) throws CameraSetupException {
        HashMap newCombinations = new HashMap();
        HashSet set = null;
        synchronized (this.lock) {
            // Example: with {0, 1} cached and [1, 2] requested, set becomes {2}; after the swap
            // the map holds 1 with its old table and 2 with a new one, and 0 is gone.
            set = new HashSet(cameraIdentifiers);
            set.removeAll(this.surfaceCombinations.keySet());
        }
        try {
            for (String cameraId : (HashSet<String>) set) {
                newCombinations.put(cameraId, this.createCombination(cameraId));
            }
        } catch (CameraAccessFailure | RuntimeException e) {
            throw new CameraSetupException("Failed to create SupportedSurfaceCombination", e);
        }
        synchronized (this.lock) {
            HashMap combinationsToSet = new HashMap();
            for (String str : (ArrayList<String>) cameraIdentifiers) {
                // If another refresh stored this id between the two locked blocks, its table is
                // kept over the one just built.
                if (this.surfaceCombinations.containsKey(str)) {
                    combinationsToSet.put(str, (SurfaceCombinationTable) this.surfaceCombinations.get(str));
                } else {
                    combinationsToSet.put(str, (SurfaceCombinationTable) newCombinations.get(str));
                }
            }
            this.surfaceCombinations.clear();
            this.surfaceCombinations.putAll(combinationsToSet);
        }
    }

    public final SurfaceCombinationTable createCombination(String cameraId) throws CameraAccessFailure {
        // SDK 35 and later get a per-camera Api35CapabilityReader, while older versions use
        // CapabilityReader.NONE.
        CapabilityReader impl = (Build.VERSION.SDK_INT >= 35) ? new Api35CapabilityReader(this.context, cameraId, this.cameraProvider) : CapabilityReader.NONE;
        CameraManagerWrapper manager = this.cameraProvider;
        ComposerKey key = this.cache;
        Context context = this.context;
        return new SurfaceCombinationTable(context, cameraId, manager, key, impl);
    }
}
