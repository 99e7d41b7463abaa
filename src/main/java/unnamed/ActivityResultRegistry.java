/*
 * Keeps a two-way mapping between string keys and integer request codes, and routes activity
 * results to whatever is registered for a key. register takes the first generated code not already
 * in codeToKey and writes it to both maps. onActivityResult turns an incoming code back into a key
 * and either hands the parsed result to the callback or parks the raw data in pendingBundle.
 * unregister undoes the mappings, logs and drops parked results, and detaches lifecycle observers.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public abstract class ActivityResultRegistry {

    /**
     * Request code to key, kept as the mirror of keyToCode: register writes both maps and
     * unregister removes from both.
     */
    public final LinkedHashMap codeToKey = new LinkedHashMap();
    public final LinkedHashMap keyToCode = new LinkedHashMap();
    public final LinkedHashMap launchers = new LinkedHashMap();
    /**
     * Keys whose results are awaited. A callback only receives a result when its key is listed
     * here, and unregister keeps a key's code mapping while the key is listed.
     */
    public final ArrayList dispatchedKeys = new ArrayList();
    public final transient LinkedHashMap keyToContract = new LinkedHashMap();
    public final LinkedHashMap pendingResults = new LinkedHashMap();
    public final Bundle pendingBundle = new Bundle();

    public abstract void launch(int requestCode, ResultContract contract, Object input);

    /**
     * Returns false only for a request code this registry never assigned. A known code always
     * yields true, whether the result was delivered or parked.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String key = (String) codeToKey.get(requestCode);
        if (key == null) return false;
        RegisteredCallback info = (RegisteredCallback) keyToContract.get(key);
        ResultCallback callback = info != null ? info.callback : null;
        // Without a callback, or without the key in dispatchedKeys, the result cannot be delivered
        // now, so the else branch stores the intent and result code in pendingBundle under the
        // key.
        if (callback != null && dispatchedKeys.contains(key)) {
            Object parsedResult = info.contract.parseResult(data, resultCode);
            ((LauncherCallback) callback).deliver(parsedResult);
            dispatchedKeys.remove(key);
        } else {
            pendingResults.remove(key);
            ActivityResultData unwrapped = new ActivityResultData(data, resultCode);
            Bundle bundle = pendingBundle;
            bundle.putParcelable(key, unwrapped);
        }
        return true;
    }

    /**
     * Does nothing for a key that already has a code, so a second call keeps the first code.
     */
    public final void register(String key) {
        if (keyToCode.get(key) == null) {
            GeneratedSequence sequence = new GeneratedSequence(RequestCodeGenerator.INSTANCE, 1, new SequenceStep(5));
            Iterator iterator = new OnceSequence(sequence).iterator();

            // First generated request code that is not yet in use
            Number nextRequestCode = null;
            // If the first candidate is already in codeToKey, the loop clears nextRequestCode and
            // tries the next one; the first free candidate ends the loop.
            while (iterator.hasNext()) {
                nextRequestCode = (Number) iterator.next();
                if (!codeToKey.containsKey(nextRequestCode.intValue())) {
                    break;
                }
                nextRequestCode = null;
            }

            if (nextRequestCode != null) {
                int requestCode = nextRequestCode.intValue();
                codeToKey.put(requestCode, key);
                keyToCode.put(key, requestCode);
            } else {
                Exceptions.throwNoSuchElement("Sequence contains no element matching the predicate.");
            }
        }
    }

    public final void unregister(String key) {
        // While a result is still awaited the code mapping stays, so onActivityResult can still
        // recognise the code and park the result once the callback below is gone.
        if (!dispatchedKeys.contains(key)) {
            Integer requestCode = (Integer) keyToCode.remove(key);
            if (requestCode != null) {
                codeToKey.remove(requestCode);
            }
        }
        keyToContract.remove(key);
        if (pendingResults.containsKey(key)) {
            Object pendingResult = pendingResults.get(key);
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": " + pendingResult);
            pendingResults.remove(key);
        }
        Bundle bundle = pendingBundle;
        if (bundle.containsKey(key)) {
            Log.w("ActivityResultRegistry", "Dropping pending result for request " + key + ": "
                    + (ActivityResultData) DeferredFactory.getParcelable(key, bundle));
            bundle.remove(key);
        }
        LifecycleContainer lifecycleContainer = (LifecycleContainer) launchers.get(key);
        if (lifecycleContainer != null) {
            ArrayList observers = lifecycleContainer.observers;
            int observerCount = observers.size();
            int index = 0;
            while (index < observerCount) {
                Object obj = observers.get(index);
                index++;
                StateObserver lifecycleObserver = (StateObserver) obj;
                lifecycleContainer.lifecycle.removeObserver(lifecycleObserver);
            }
            observers.clear();
            launchers.remove(key);
        }
    }
}
