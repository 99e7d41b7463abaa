/*
 * Runs one action on a hosted Android view, and kind, fixed at construction, picks which one
 * invoke performs. Kinds 0, 1, 3 and 4 remeasure, observe update reads, release or reset. Kind 2
 * saves the view hierarchy state, and any other value runs the update block. Only kind 2 returns
 * something other than Unit.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class AndroidViewBlock extends Lambda implements Function0 {

    public final int kind;
    public final AndroidViewHost node;

    public AndroidViewBlock(AndroidViewHost host, int kind) {
        super(0);
        this.kind = kind;
        this.node = host;
    }

    @Override
    public final Object invoke() {
        Unit unit = UnitValue.INSTANCE;
        int currentKind = this.kind;
        AndroidViewHost host = this.node;
        switch (currentKind) {
            case 0:
                host.getLayoutNode().requestRemeasure();
                return unit;
            case 1:
                // Reads are observed only while the host is observing, is attached to a window and
                // is still the direct parent of its view; otherwise nothing happens.
                if (host.observing && host.isAttachedToWindow() && host.getView().getParent() == host) {
                    SnapshotObserverHolder observerHolder = ViewHosts.snapshotObserverOf(host);
                    ObserveCallbacks onUpdate = ObserveCallbacks.ON_UPDATE;
                    Function0 update = host.getUpdate();
                    observerHolder.observer.observeReads(host, onUpdate, update);
                }
                return unit;
            case 2:
                // A fresh array is made on every call, so each save starts out empty.
                SparseArray<Parcelable> sparseArray = new SparseArray<>();
                host.hostedView.saveHierarchyState(sparseArray);
                return sparseArray;
            case 3:
                View view = host.hostedView;
                host.getReleaseBlock().invoke(view);
                // onReleased runs only after the release block has been given the view.
                AndroidViewHost.onReleased(host);
                return unit;
            case 4:
                View view2 = host.hostedView;
                host.getResetBlock().invoke(view2);
                return unit;
            default:
                View view3 = host.hostedView;
                host.getUpdateBlock().invoke(view3);
                return unit;
        }
    }
}
