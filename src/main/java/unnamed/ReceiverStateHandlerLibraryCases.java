/*
 * Reacts to one of three events, chosen by variant. Cases 0 and 1 compare a previous and a current
 * toggle state and act only on a real on/off change: turning on obtains and starts a subscription
 * and stores it on the receiver, and turning off stops the stored one and clears it. Case 1 also
 * calls a callback, launches a coroutine, refreshes, notifies, and swaps a selection marker on a
 * profile. Case 2 sets a holder's visibility from whether an indexed item is selected. Any other
 * variant throws.
 */
package unnamed;

import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;

/**
 * Cases 0, 1 and 2 of ReceiverStateHandler, moved here verbatim (their this is the handler): Compose foundation internals (the
 * focusable node's focus change, a selection check) that can't compile against the real library;
 * no app caller constructs them. Left out of the build.
 */
final class ReceiverStateHandlerLibraryCases {
    private ReceiverStateHandlerLibraryCases() {
    }

    /**
     * p1 and p2 are cast to the types each case expects, so passing other types fails with a
     * ClassCastException.
     */
    static Object invoke(ReceiverStateHandler self, int variant, Object p1, Object p2) {
        // Stays null unless a subscription was obtained and started, so the subscription field is
        // set to null when nothing was produced.
        Subscription started = null;
        Unit unit = UnitValue.INSTANCE;
        switch (variant) {
            case 0:
                {
                    ToggleState previous = (ToggleState) p1;
                    ToggleState current = (ToggleState) p2;
                    ReticulumReceiver receiver = (ReticulumReceiver) this.receiver;
                    // Nothing happens while disabled, and passing the same on/off value as before
                    // is a no-op.
                    if (receiver.enabled) {
                        boolean isOn = current.isOn();
                        if (isOn != previous.isOn()) {
                            if (isOn) {
                                // ResultCapture fills this holder during runOn, and its element is
                                // read right afterwards, so only a value stored before runOn
                                // returns gets started.
                                ObjectRef resultHolder2 = new ObjectRef();
                                CoroutineIntrinsics.runOn(receiver, new ResultCapture(resultHolder2, 7, receiver));
                                Subscription subscription = (Subscription) resultHolder2.element;
                                if (subscription != null) {
                                    subscription.start();
                                    started = subscription;
                                }
                                receiver.subscription = started;
                            } else {
                                // Stopping before the field is cleared ensures no running
                                // subscription is left without a reference that could stop it.
                                Subscription subscription2 = receiver.subscription;
                                if (subscription2 != null) {
                                    subscription2.stop();
                                }
                                receiver.subscription = null;
                            }
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    ToggleState previous = (ToggleState) p1;
                    ToggleState current = (ToggleState) p2;
                    StateHolder stateHolder = (StateHolder) this.receiver;
                    if (stateHolder.enabled) {
                        boolean isOn = current.isOn();
                        if (isOn != previous.isOn()) {
                            // The callback hears the new value first, on both the on and the off
                            // path, before any subscription work.
                            Invokable1 callback = stateHolder.callback;
                            if (callback != null) {
                                callback.invoke(Boolean.valueOf(isOn));
                            }
                            if (isOn) {
                                // The coroutine launch and the subscription start come before the
                                // refresh, which runs here only when a handle exists and its state
                                // is enabled. Turning off always refreshes.
                                CoroutineLauncher.launch(stateHolder.scope(), null, null,
                                        new LaunchBlock(13, null, stateHolder), 3);
                                ObjectRef resultHolder2 = new ObjectRef();
                                CoroutineIntrinsics.runOn(stateHolder, new PendingCapture(resultHolder2, 8, stateHolder));
                                Subscription subscription3 = (Subscription) resultHolder2.element;
                                if (subscription3 != null) {
                                    subscription3.start();
                                    started = subscription3;
                                }
                                stateHolder.subscription = started;
                                ServiceHandle serviceHandle = stateHolder.handle;
                                if (serviceHandle != null && serviceHandle.state().enabled) {
                                    stateHolder.refresh();
                                }
                            } else {
                                Subscription subscription4 = stateHolder.subscription;
                                if (subscription4 != null) {
                                    subscription4.stop();
                                }
                                stateHolder.subscription = null;
                                stateHolder.refresh();
                            }
                            // Runs after the subscription and refresh steps on both branches.
                            MimeTypeUtil.notifyChanged(stateHolder);
                            // Keeps at most one SelectedMarker applied. For example, if marker M
                            // is set and the state turns on, Unselected(M) is applied, then a new
                            // S is applied and stored. If the state turns off, M is undone and
                            // cleared.
                            ProfileHandle profileHandle = stateHolder.profile;
                            if (profileHandle != null) {
                                SelectedMarker selectedMarker = stateHolder.marker;
                                if (isOn) {
                                    if (selectedMarker != null) {
                                        stateHolder.applyMarker(profileHandle, new UnselectedMarker(selectedMarker));
                                        stateHolder.marker = null;
                                    }
                                    SelectedMarker selectedMarker2 = new SelectedMarker();
                                    stateHolder.applyMarker(profileHandle, selectedMarker2);
                                    stateHolder.marker = selectedMarker2;
                                } else if (selectedMarker != null) {
                                    stateHolder.applyMarker(profileHandle, new UnselectedMarker(selectedMarker));
                                    stateHolder.marker = null;
                                }
                            }
                        }
                    }
                    return unit;
                }
            case 2:
                {
                    Formatter formatter = (Formatter) p1;
                    int index = ((Number) p2).intValue();
                    // The getClass() calls act as null checks, so a null formatter or holder
                    // throws a NullPointerException here.
                    formatter.getClass();
                    VisibilityHolder visibilityHolder = (VisibilityHolder) this.receiver;
                    visibilityHolder.getClass();
                    boolean visible;
                    // An invalid index short-circuits before getItem is called. For example, index
                    // 5 in a three-item formatter gives false.
                    if (formatter.isIndexValid(index) && formatter.getItem(index).isSelected()) {
                        visible = true;
                    } else {
                        visible = false;
                    }
                    visibilityHolder.visible = visible;
                    // Unlike the other cases, which return Unit, this one returns the visibility
                    // as a Boolean.
                    return visible;
                }
            default:
                throw new IllegalArgumentException("variant " + variant);
        }
    }
}
