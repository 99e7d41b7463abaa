/*
 * Runs view effects for one ViewGroup: getOrCreate caches a single controller in the view's tag,
 * so repeated calls for the same container share one instance and its pending and running lists.
 * applyOperations marks each operation state as started, then gathers the effects of all
 * operations into one list. It calls onStart with the container on each effect not yet executed
 * and marks each one executed, so a later pass skips it.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import network.columba.app.kt.R;

public final class SpecialEffectsController {
    public final ViewGroup container;
    public final ArrayList pendingOperations;
    public final ArrayList runningOperations;

    public SpecialEffectsController(ViewGroup viewGroup) {
        this.container = viewGroup;
        this.pendingOperations = new ArrayList();
        this.runningOperations = new ArrayList();
    }

    public static final SpecialEffectsController getOrCreate(ViewGroup viewGroup, SpecialEffectsOperation specialEffectsOperation) {
        SpecialEffectsController specialEffectsController;
        // A tag holding any other object, or no tag at all, is overwritten with a new controller
        // bound to this view group.
        Object tag = viewGroup.getTag(R.id.special_effects_controller_view_tag);
        if (tag instanceof SpecialEffectsController) {
            specialEffectsController = (SpecialEffectsController) tag;
        } else {
            SpecialEffectsController specialEffectsController2 = new SpecialEffectsController(viewGroup);
            viewGroup.setTag(R.id.special_effects_controller_view_tag, specialEffectsController2);
            specialEffectsController = specialEffectsController2;
        }
        return specialEffectsController;
    }

    public final void applyOperations(ArrayList arrayList) {
        int size = arrayList.size();
        for (int i4 = 0; i4 < size; i4++) {
            OperationState operationState = (OperationState) arrayList.get(i4);
            if (!operationState.started) {
                operationState.started = true;
                if (OperationType.ADDING == null) {
                    throw null;
                }
                if (OperationType.REMOVING == null) {
                    throw null;
                }
            }
        }
        ArrayList arrayList2 = new ArrayList();
        int size2 = arrayList.size();
        for (int i5 = 0; i5 < size2; i5++) {
            arrayList2.add(((OperationState) arrayList.get(i5)).effects);
        }
        // Effects are flattened in operation order, so all effects of an earlier operation start
        // before those of a later one.
        List list = CollectionUtils.toList((Iterable) CollectionUtils.flatten(arrayList2));
        int size3 = list.size();
        int i6 = 0;
        // Start every effect once, then mark it as executed
        while (i6 < size3) {
            OperationEffect operationEffect = (OperationEffect) list.get(i6);
            ViewGroup viewGroup = this.container;
            if (!operationEffect.executed) {
                operationEffect.onStart(viewGroup);
            }
            // executed is set even for effects that already ran. An effect that appears twice in
            // the list, or is passed again in a later call, therefore starts only once.
            operationEffect.executed = true;
            i6++;
        }
    }
}
