/*
 * Hosts the app's main Compose screen and reacts to USB devices. onCreate prepares a window setup
 * helper, launches a startup coroutine on a fresh start, handles the launching intent, registers a
 * USB attach/detach receiver and sets the content; onDestroy unregisters that receiver.
 * handleUsbDeviceAttached drops repeat events from the same device within five seconds and
 * otherwise launches a coroutine for it. onResume and onPause toggle the foreground flag on the
 * service controller when a binding is set, and onResume also sends a START intent to
 * ReticulumService.
 */
package network.columba.app;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import dagger.hilt.android.AndroidEntryPoint;

import network.columba.app.rns.host.ReticulumService;

import unnamed.BaseActivity;
import kotlin.jvm.internal.Ref.BooleanRef;
import unnamed.ComposableLambda2;
import unnamed.ComposeLambdaContent;
import unnamed.ContentSetter;
import unnamed.CoroutineLauncher;
import unnamed.SettingsRepository;
import unnamed.DebugLog;
import unnamed.DependencyContainer;
import unnamed.DependencyHolder;
import unnamed.DispatchCallable;
import unnamed.DispatchingCallback;
import androidx.activity.EdgeToEdge;
import unnamed.FlowKt;
import unnamed.TransportAdminApi;
import unnamed.IntentHandler;
import unnamed.LazyHolder;
import unnamed.ListState;
import unnamed.LogUtil;
import unnamed.MenuState2;
import kotlinx.coroutines.flow.MutableStateFlow;
import unnamed.PostRunnable;
import unnamed.RecomposeCleanup;
import unnamed.ServiceBinding;
import unnamed.ServiceStarter;
import unnamed.StartupCoroutine;
import unnamed.StringFormatter;
import unnamed.TelemetryResponseCoroutine;
import unnamed.UsbEventReceiver;
import unnamed.WindowInsetsSetup;
import unnamed.WindowInsetsSetupApi31;

@AndroidEntryPoint
public final class MainActivity extends BaseActivity {

  /**
   * Static and volatile so a write from any thread is seen by the next attach event; while it is
   * true, handleUsbDeviceAttached returns before debouncing or launching anything.
   */
  public static volatile boolean bootloaderFlashMode = false;

  public final MutableStateFlow deviceState = FlowKt.stateFlowOf(null);

  public final DependencyContainer dependencyContainer;
  public TransportAdminApi connectionManager;
  public ServiceBinding serviceBinding;
  public SettingsRepository sessionStore;
  public MenuState2 navigationController;
  public ListState settingsStore;
  public final RecomposeCleanup intentCallback;
  public final UsbEventReceiver usbReceiver;
  public final LazyHolder intentHandler;
  /**
   * Debounce state for handleUsbDeviceAttached: the id and time of the last accepted attach, which
   * start at -1 and 0 before any event is recorded.
   */
  public int lastDeviceId = -1;
  public long lastUsbEventTime = 0;
  public final long debounceMillis = 5000L;
  /**
   * A repeat is only dropped while this is true; each accepted event resets it to false, so
   * repeats pass through until something sets it to true.
   */
  public boolean usbEventHandled = false;

  public MainActivity() {
    this.dependencyContainer = (DependencyContainer) DependencyHolder.lazyInstance.getValue();
    this.intentCallback = new RecomposeCleanup(8, this);
    this.usbReceiver = new UsbEventReceiver(1, this);

    final DispatchCallable intentHandlerFactory = new DispatchCallable(10, this);
    this.intentHandler = new LazyHolder(intentHandlerFactory);
  }

  public final void handleUsbDeviceAttached(final UsbDevice device) {
    StringFormatter.formatLog("\uD83D\uDD0C handleUsbDeviceAttached called for device: ", device.getDeviceName(), "MainActivity");
    if (bootloaderFlashMode) {
      Log.d("MainActivity", "\uD83D\uDD0C Bootloader flash mode active - skipping auto-navigation");
      return;
    }

    final long now = System.currentTimeMillis();
    // Same device seen again within the debounce window
    if (device.getDeviceId() == lastDeviceId
        && (now - lastUsbEventTime) < debounceMillis
        && usbEventHandled) {
      LogUtil.logWithTag(
          device.getDeviceId(),
          "\uD83D\uDD0C Ignoring duplicate USB event for device ",
          " (debounce)",
          "MainActivity");
      return;
    }

    // These are recorded before the launch, so the next event is compared against this one even
    // while its coroutine is still running.
    lastDeviceId = device.getDeviceId();
    lastUsbEventTime = now;
    usbEventHandled = false;

    CoroutineLauncher.launch(
        FlowKt.lifecycleScopeOf(this),
        null,
        null,
        new TelemetryResponseCoroutine(device, this, null, 12),
        3);
  }

  public final void processIntent2(final Intent intent) {
    // A null intent is ignored; otherwise the action and the key set of its extras (null when
    // there are none) are logged before the intent goes to the lazily built handler.
    if (intent == null) {
      return;
    }
    final String action = intent.getAction();
    final Bundle extras = intent.getExtras();
    final StringBuilder basePrompt = new StringBuilder();
    basePrompt.append("\uD83D\uDCDE processIntent() - action=");
    basePrompt.append(action);
    basePrompt.append(", extras=");
    final Bundle singleProtectedInterface = extras;
    final Object cachedResult = singleProtectedInterface != null ? singleProtectedInterface.keySet() : null;
    basePrompt.append(cachedResult);
    Log.w("MainActivity", basePrompt.toString());
    DebugLog.logConcat(
        "\uD83D\uDD0C USB action check: action='",
        intent.getAction(),
        "' vs expected='android.hardware.usb.action.USB_DEVICE_ATTACHED'",
        "MainActivity");

    ((IntentHandler) intentHandler.getValue()).handle(intent);
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    // The API 31+ variant is chosen when available, and the helper is prepared and given its
    // callback before super.onCreate runs.
    WindowInsetsSetup adaptiveSet = Build.VERSION.SDK_INT >= 31 ? new WindowInsetsSetupApi31(this) : new WindowInsetsSetup(this);
    adaptiveSet.prepare();
    // The same two refs go to DispatchingCallback and to ComposeLambdaContent, so flags the
    // content sets are the ones the callback reads.
    final BooleanRef needsSoftInputAdjust = new BooleanRef();
    final BooleanRef readyFlag = new BooleanRef();
    // The splash stays until both flags are set by the content (settings loaded).
    adaptiveSet.setCallback(new DispatchingCallback(needsSoftInputAdjust, 4, readyFlag));
    super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
    // This runs only on a fresh start. When the activity is recreated with saved state, the
    // startup coroutine is not launched again.
    if (savedInstanceState == null) {
      CoroutineLauncher.launch(FlowKt.lifecycleScopeOf(this), null, null, new StartupCoroutine(22, null, this), 3);
    }

    processIntent2(this.getIntent());
    final IntentFilter usbFilter = new IntentFilter();
    usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
    usbFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
    // Android 13 and later use the registerReceiver overload with a flags argument; older versions
    // use the two-argument form.
    if (Build.VERSION.SDK_INT >= 33) {
      // 4 = Context.RECEIVER_NOT_EXPORTED
      this.registerReceiver(this.usbReceiver, usbFilter, 4);
    } else {
      this.registerReceiver(this.usbReceiver, usbFilter);
    }

    Log.d("MainActivity", "\uD83D\uDD0C USB BroadcastReceiver registered for attach/detach");
    final ComposeLambdaContent content = new ComposeLambdaContent(this, needsSoftInputAdjust, readyFlag, 6);
    ContentSetter.setContent(this, new ComposableLambda2(content, true, -1632162866));
    // This is posted to the decor view's queue, so the runnable runs on the main thread after
    // onCreate has returned.
    this.getWindow().getDecorView().post(new PostRunnable(29, this));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // If unregistering fails, for example because the receiver is not registered, the failure is
    // logged rather than thrown, so destruction still completes.
    try {
      this.unregisterReceiver(this.usbReceiver);
      Log.d("MainActivity", "\uD83D\uDD0C USB BroadcastReceiver unregistered");
    } catch (Exception e) {
      Log.w("MainActivity", "\uD83D\uDD0C Failed to unregister USB receiver", e);
    }
  }

  @Override
  public final void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this intent rather than the one that launched
    // the activity.
    this.setIntent(intent);
    this.processIntent2(intent);
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The field is read once into a local before the null check; with no binding there is nothing
    // to update.
    ServiceBinding binding = this.serviceBinding;
    if (binding != null) {
      binding.controller.setForeground(false);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    ServiceBinding binding = this.serviceBinding;
    if (binding != null) {
      binding.controller.setForeground(true);
    }
    // This runs on every resume; if starting the service fails, the failure is logged and the
    // resume carries on.
    try {
      Intent intent = new Intent(this, ReticulumService.class);
      intent.setAction("network.columba.app.service.START");
      ServiceStarter.startForeground(this, intent);
    } catch (Exception e) {
      Log.w("MainActivity", "Could not reinforce foreground notification", e);
    }
  }
}
