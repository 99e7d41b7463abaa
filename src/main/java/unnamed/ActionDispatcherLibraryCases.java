/*
 * Runs one of several small actions chosen by kind, each built from three captured objects held in
 * first, second and third. run(kind) casts those objects to the types its case needs and then does
 * that case's work. The cases keep a coroutine collector running, release a slot and count it
 * down, start an enabled action, find a bring-into-view responder, set up composer state, resume
 * waiters that are in view, build an item screen, or hand off to Link's static helpers. The nested
 * ActionDispatcher fills the same three slots for kind 8.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import network.columba.app.kt.R;
import network.reticulum.identity.Identity;
import network.reticulum.link.Link;
import network.reticulum.packet.Packet;

import org.maplibre.android.camera.CameraPosition;
import org.maplibre.android.geometry.LatLng;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;

/**
 * Kinds of ActionDispatcher that copy library internals: Compose's composer and slot bookkeeping,
 * bring-into-view responders, a text context-menu item, lazy-list item provider and its launched collector, and the mesh
 * stack's own Link lambdas. They need private or internal library members (or synthetic stack
 * members), no app caller constructs them, and they are kept here as they stood, out of the build.
 */
final class ActionDispatcherLibraryCases {
    /**
     * Untyped captures whose meaning depends on the kind; each case casts them itself, so a wrong
     * pairing of kind and objects fails with a ClassCastException.
     */
    Object first;
    Object second;
    Object third;

    /**
     * Returns Unit.INSTANCE for kinds that only have side effects, a value for kinds 5, 18 and 19
     * to 21, and null for kinds with no case.
     */
    Object run(int kind) {
        QueryFlow part0;
        // The fields are read once into locals, so each case works with the values that were set
        // when it was entered.
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 2:
                CoroutineScope coroutineScope = (CoroutineScope) first;
                ContentHolder contentHolder = (ContentHolder) second;
                xy4 fontGrid = (xy4) third;
                j63.M(coroutineScope, null, null, new CollectorLambda(contentHolder, fontGrid, null, 7), 3);
                return Unit.INSTANCE;
            case 3:
                Releasable removeContentRef = (Releasable) first;
                CounterHolder counter = (CounterHolder) second;
                IntValue position = (IntValue) third;
                // The content reference is released before the counter changes.
                removeContentRef.release();
                AtomicInteger atomicInteger = (SlotCounter) counter.counter;
                int i;
                // Decrement only while the slot bits (27..30) still match; otherwise write back the same value.
                do {
                    // This is a compare-and-set retry loop. If another thread changes the value
                    // between get and compareAndSet, the loop reads it again, so an update is
                    // never lost. For example, with i = 0x18000005 the top bits give 3; if
                    // position.value is 3, the new value is 0x18000004.
                    i = atomicInteger.get();
                } while (!atomicInteger.compareAndSet(i, (i >>> 27 & 0xF) == position.value ? i - 1 : i));
                return Unit.INSTANCE;
            case 4:
                ActionCallback action = (ActionCallback) first;
                CoroutineScope coroutineScope2 = (CoroutineScope) second;
                MutableState mutableFlag2 = (MutableState) third;
                // A disabled action changes nothing. The flag is cleared only after the enabled
                // action has been handed on.
                if (action.isEnabled()) {
                    j63.M(coroutineScope2, null, null, new AsyncAction(1, null, action), 3);
                    mutableFlag2.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            case 5:
                ResponderNode coordinatesCallback = (ResponderNode) first;
                LayoutRef screenCallback = (LayoutRef) second;
                z8 outRect = (z8) third;
                // Null when no responder matches, which leads to the null return below.
                Responder screenCoordinates = ResponderNode.findResponder(coordinatesCallback, screenCallback, outRect);
                if (screenCoordinates != null) {
                    NodeCoordinator nodeCoordinator = coordinatesCallback.coordinator;
                    // A coordinator position equal to 0L is reported with the message below before
                    // the offset is computed.
                    if (LongWrapper.areEqual(nodeCoordinator.position, 0L)) {
                        yv2.c("Expected BringIntoViewRequester to not be used before parents are placed.");
                    }
                    return screenCoordinates.offsetBy(nodeCoordinator.toLocal(screenCoordinates, nodeCoordinator.position, 0L) ^ 0x8000000080000000L);
                }

                // When no responder is found, null is returned instead of Unit.INSTANCE.
                return null;
            case 8:
                d01 composerImpl = (d01) first;
                DelegatingMeasureNode delegatingMeasureNode = (DelegatingMeasureNode) second;
                Frame frame = (Frame) third;
                // The slot's owner is swapped for the given node here. The outer finally puts the
                // saved owner back, however the body exits.
                ScopeSlot slot = composerImpl.M;
                DelegatingMeasureNode parentProvider = slot.owner;
                try {
                    slot.owner = delegatingMeasureNode;
                    // composerImpl.G, .o and .v are saved before .o and .v are cleared and G is
                    // replaced by frame. The middle finally restores all three.
                    Frame saveIpp = composerImpl.G;
                    int[] saveStarts = composerImpl.o;
                    StackEntry saveInsertionPointProvider = composerImpl.v;
                    composerImpl.o = null;
                    composerImpl.v = null;

                    try {
                        composerImpl.G = frame;
                        boolean wasEnabled = slot.enabled;
                        try {
                            // The enabled flag is cleared for the body and put back first, so the
                            // restores run in the reverse order of the saves.
                            slot.enabled = false;
                            throw null;
                        } finally {
                            slot.enabled = wasEnabled;
                        }

                    } finally {
                        composerImpl.G = saveIpp;
                        composerImpl.o = saveStarts;
                        composerImpl.v = saveInsertionPointProvider;
                    }
                } finally {
                    slot.owner = parentProvider;
                }
            case 11:
                NodeCoordinator nodeCoordinator = (NodeCoordinator) first;
                u57 bound = (u57) second;
                Bounds bounds = (Bounds) third;
                VectorHolder holder = nodeCoordinator.vectorHolder;
                // Works from the end of holder.vector. Each pass looks at the last waiter and
                // stops at the first one whose responder fails the hit check.
                while (true) {
                    ma4 field2 = holder.vector;
                    final int position2 = field2.c;
                    if (position2 == 0) {
                        break;
                    }
                    if (position2 == 0) {
                        xe6.f("MutableVector is empty.");
                        return null;
                    }
                    final int index = position2 - 1;
                    final Responder responder = (Responder)((Waiter) field2.a[index]).nodeRef.get();
                    boolean b;
                    // A waiter whose responder reference yields null counts as a hit, so it is
                    // resumed and removed like one that is in view.
                    if (responder == null) {
                        b = true;
                    }
                    else {
                        b = NodeCoordinator.checkHit(nodeCoordinator,
                                responder,
                                0L,
                                0L,
                                3);
                    }
                    if (!b) {
                        break;
                    }
                    // The vector is read again because resuming a waiter can change it. The waiter
                    // returned for the last index is resumed with Unit.
                    final ma4 vector2 = holder.vector;
                    ((Waiter) vector2.l(vector2.c - 1)).continuation.resumeWith(Unit.INSTANCE);
                }
                // The pending mark is cleared only when its responder is still reachable and
                // passes the same hit check with zero offsets.
                if (nodeCoordinator.pending) {
                    final Responder responder2 = (Responder) nodeCoordinator.pendingRef.get();
                    if (responder2 != null && NodeCoordinator.checkHit(nodeCoordinator,
                            responder2,
                            0L,
                            0L,
                            3)) {
                        nodeCoordinator.pending = false;
                    }
                }
                // The bounds are stored whether or not any waiter was resumed.
                bound.e = NodeCoordinator.computeBounds(nodeCoordinator, bounds, 0L);
                return Unit.INSTANCE;
            case 18:
                ItemFlow items = (ItemFlow) first;
                ContentHolder content = (ContentHolder) second;
                fc3 onItemClick = (fc3) third;
                // The list is read once, so ItemScreen and vb get the same snapshot even if the
                // flow changes later.
                final ItemList allItems = (ItemList) items.getValue();
                return new ItemScreen(content,
                        allItems,
                        onItemClick,
                        new vb(
                                (ay2) content.model.range.getValue(),
                                allItems
                        ));
            case 19:
                Link linkEstablishmentRef = (Link) first;
                byte[] packetProcessor = (byte[]) second;
                List callbackWrapper = (List) third;
                // Kinds 19 to 21 pass the three captures, in order, to a static Link helper and
                // return its result unchanged.
                return Link.d(linkEstablishmentRef, packetProcessor, callbackWrapper);
            case 20:
                SuspendFunction2 onEvent = (SuspendFunction2) first;
                byte[] message = (byte[]) second;
                Packet sender = (Packet) third;
                return Link.c(onEvent, message, sender);
            case 21:
                SuspendFunction2 onLinkEstablished =
                        (SuspendFunction2) first;
                Link link = (Link) second;
                Identity remoteIdentity1 = (Identity) third;
                return Link.k(onLinkEstablished, link, remoteIdentity1);
        }
        // Any kind without a case returns null here.
        return null;
    }

    /** The constructor of kind 8, as it stood in ActionDispatcher. */
    static final class ActionDispatcher {
        final int kind;
        final Object first;
        final Object second;
        final Object third;

    /**
     * Sets kind to 8 and stores the first three arguments, which run's case 8 later reads.
     */
    public ActionDispatcher (
            d01 first,
            DelegatingMeasureNode second,
            Frame third,
            ContentToken token
    ){
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    }
}
