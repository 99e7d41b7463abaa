/*
 * Packs many unrelated one-argument callbacks into a single Function1 whose branch is chosen by
 * caseIndex. invoke casts receiver and the argument to the types that branch expects, then either
 * delegates or does the work inline. The branches cover condition checks, network packet handlers,
 * a capped packet capture buffer, USB attachment, state updates, screen brightness, message
 * delivery events, download progress, URI import and descriptor formatting. Most branches return
 * Unit; the others return a boolean, a String, a brightness restorer or the delegate's result. A
 * receiver or argument of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.net.Uri;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;
import java.util.concurrent.CancellationException;

import network.columba.app.MainActivity;
import network.reticulum.interfaces.local.LocalClientInterface;
import network.reticulum.interfaces.pipe.PipeInterface;
import network.reticulum.link.Link;
import network.reticulum.link.RequestReceipt;
import network.reticulum.lxmf.DeliveryMethod;
import network.reticulum.lxmf.LXMessage;
import network.reticulum.lxmf.MessageState;
import network.reticulum.resource.Resource;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SwitchFunction extends Lambda implements Function1 {

    /**
     * Set at construction and never changed, so a given instance always runs the same branch.
     */
    public final int caseIndex;
    /**
     * Untyped here; each branch casts it to the type it needs.
     */
    public final Object receiver;

    public SwitchFunction(Object receiver, int caseIndex, Object discriminator) {
        super(1);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
    }

    public SwitchFunction(int caseIndex, Object receiver) {
        super(1);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object param) {
        int index = this.caseIndex;
        int falseValue = 0;
        float defaultScale = 1.0F;
        boolean defaultResult = true;
        float zeroRatio = 0.0F;
        Object target = this.receiver;
        // Every index not listed, including any above 28, throws: the library cases and the old
        // pointer-filter default are in SwitchFunctionLibraryCases.
        switch (index) {
            case 0:
                {
                    Condition condition = (Condition) target;
                    // A null condition counts as passing, so invoke returns true; otherwise it
                    // returns the condition's own result.
                    return condition != null ? condition.check(param) : defaultResult;
                }
            case 2:
                return Link.j((RequestReceipt) target, (Resource) param);
            case 3:
                {
                    PacketCapture capture = (PacketCapture) target;
                    byte[] packet = (byte[]) param;
                    // getClass() rejects a null packet with NullPointerException before the
                    // capture flag is checked.
                    packet.getClass();
                    // While capturing is off, the packet is ignored and the count is left as it
                    // is.
                    if (capture.capturing.get()) {
                        // The count includes every packet seen while capturing, not just the ones
                        // kept: after 40 packets it reads 40, while the buffer holds packets 9 to
                        // 40.
                        capture.capturedCount.incrementAndGet();
                        // only the 32 most recent packets are kept
                        synchronized (capture.bufferLock) {
                            SimpleDeque buffer = capture.buffer;
                            // Dropping the oldest entry before adding keeps this path from growing
                            // the buffer past 32.
                            if (buffer.size >= 32) {
                                buffer.removeFirst();
                            }
                            capture.buffer.addLast(packet);
                        }
                    }
                    return UnitValue.INSTANCE;
                }
            case 4:
                return LocalClientInterface.d((LocalClientInterface) target, (byte[]) param);
            case 5:
                {
                    MainActivity activity = (MainActivity) target;
                    UsbDevice device = (UsbDevice) param;
                    boolean activeFlag = MainActivity.bootloaderFlashMode;
                    // A null device throws here before the activity sees it.
                    device.getClass();
                    activity.handleUsbDeviceAttached(device);
                    return UnitValue.INSTANCE;
                }
            case 6:
                {
                    StateSlot slot = (StateSlot) target;
                    // The slot must have a non-null owner before the value is stored through
                    // update.
                    slot.owner.getClass();
                    slot.update(param);
                    return UnitValue.INSTANCE;
                }
            case 9:
                {
                    PendingSignal signal = (PendingSignal) target;
                    Throwable error = (Throwable) param;
                    // The signal is completed with null whatever throwable arrives, so the error
                    // itself is not passed on.
                    signal.complete(null);
                    return UnitValue.INSTANCE;
                }
            case 10:
                {
                    Context context = (Context) target;
                    ((DisposableEffectScope) param).getClass();
                    // Brightness and flags act on the window of the activity found from this
                    // context.
                    Window window = ContextUtils.findActivity(context).getWindow();
                    // The current brightness is saved before being forced to 1.0, and the
                    // BrightnessRestorer returned below is built from the window and this saved
                    // value.
                    float screenBrightness = window.getAttributes().screenBrightness;
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.screenBrightness = 1.0F;
                    // Edits to the attributes object take effect only once it is set back on the
                    // window.
                    window.setAttributes(attributes);
                    // keep the screen on
                    window.addFlags(128);
                    return new BrightnessRestorer(window, screenBrightness, 1);
                }
            case 11:
                {
                    NativeReticulumProtocol callbacks = (NativeReticulumProtocol) target;
                    LXMessage message = (LXMessage) param;
                    Unit done = UnitValue.INSTANCE;
                    message.getClass();
                    byte[] hash = message.getHash();
                    // A message without a hash produces no log line and no event.
                    if (hash != null) {
                        String hashHex = ByteUtils.toHex(hash);
                        DeliveryMethod method = message.getMethod();
                        DeliveryMethod propagated = DeliveryMethod.PROPAGATED;
                        String status;
                        // Example: actual method DIRECT and desired PROPAGATED gives "propagated";
                        // only when neither is PROPAGATED does the status become "delivered".
                        if (method != propagated && message.getDesiredMethod() != propagated) {
                            status = "delivered";
                        } else {
                            status = "propagated";
                        }
                        MessageState state = message.getState();
                        DeliveryMethod actualMethod = message.getMethod();
                        DeliveryMethod desiredMethod = message.getDesiredMethod();
                        Log.i("NativeReticulumProtocol",
                                StringBuilders.of("Delivery callback for ", hashHex, " -> ", status, " (state=").append(state)
                                .append(", method=").append(actualMethod).append(", desired=").append(desiredMethod)
                                .append(")").toString());
                        // The event carries the hex hash, the status and the current wall-clock
                        // time in milliseconds.
                        callbacks.messageStatusEvents.tryEmit(new MessageStatusEvent(hashHex, status, System.currentTimeMillis()));
                    }
                    return done;
                }
            case 12:
                {
                    DownloadState download = (DownloadState) target;
                    RequestReceipt receipt = (RequestReceipt) param;
                    receipt.getClass();
                    // Example: progress 0.0 leaves status unchanged but still publishes 0.0, while
                    // 0.5 sets "downloading" and publishes 0.5.
                    if (receipt.getProgress() > 0.0F) {
                        MutableStateFlow status = download.status;
                        status.getClass();
                        status.setValue("downloading");
                    }
                    MutableStateFlow progress = download.progress;
                    Float value = receipt.getProgress();
                    progress.getClass();
                    progress.setValue(value);
                    return UnitValue.INSTANCE;
                }
            case 14:
                {
                    UriViewModel viewModel = (UriViewModel) target;
                    Uri uri = (Uri) param;
                    // A null uri, as from a cancelled pick, is a no-op.
                    if (uri != null) {
                        // The import runs in the view model's scope, so clearing the view model
                        // cancels it.
                        Coroutines.launch(KotlinHelpers.viewModelScope(viewModel), null, null, new UriImportJob(viewModel, uri, null), 3);
                    }
                    return UnitValue.INSTANCE;
                }
            case 16:
                return PipeInterface.e((PipeInterface) target, (byte[]) param);
            case 17:
                {
                    SerialDescriptor descriptor = (SerialDescriptor) target;
                    // The argument must be an Integer, since unboxing null throws
                    // NullPointerException.
                    int intValue = (Integer) param;
                    // Example: element 0 named "id" whose descriptor's serial name is "kotlin.Int"
                    // gives "id: kotlin.Int".
                    return descriptor.getElementName(intValue) + ": " + descriptor.getElementDescriptor(intValue).getSerialName();
                }
            case 21:
                ((ResultConsumer) target).accept(param);
                return UnitValue.INSTANCE;
            case 23:
                ((EffectHandler) target).handle((EffectEvent) param);
                return UnitValue.INSTANCE;
            case 24:
                {
                    SnapshotHolder holder = (SnapshotHolder) target;
                    SnapshotValue value = (SnapshotValue) param;
                    value.getClass();
                    // Each call replaces the previous snapshot, and a null value is rejected
                    // first.
                    holder.latest = value;
                    return UnitValue.INSTANCE;
                }
            case 26:
                {
                    // Unlike case 0, the condition is read from the holder on every call rather
                    // than fixed at construction; a null condition again yields true.
                    Condition condition = ((ConditionHolder) target).condition;
                    return condition != null ? condition.check(param) : defaultResult;
                }
            default:
                // The message includes the index, so a bad caseIndex shows up in the stack trace.
                throw new IllegalArgumentException("SwitchFunction case " + index);
        }
    }
}
