/*
 * Builds one of many navigation screens, or one navigation action, chosen by a fixed index, with
 * every branch sharing one NavHostController. For most indices, invoke runs as a composable body.
 * The second argument is the NavBackStackEntry whose argument bundle is read with defaults, and
 * the third is the Composer. The method builds callback objects, caches them in composition slots
 * and passes them to a screen function, then returns Unit. Indices 3 to 5 instead treat the four
 * arguments as LoRa values and navigate to the RNode wizard route, and index 10 gives its screen a
 * new instance with index 4 so that screen's four-argument callback ends in that navigation.
 * Cached callbacks are rebuilt only when their keys change, and slot reads must keep the same
 * order on every composition.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocal;
import kotlinx.coroutines.CoroutineScope;

/**
 * Has no state beyond its two final fields, so one instance can be remembered and reused across
 * recompositions. The index fixed at construction picks the branch of invoke on every call.
 */
public final class ScreenLambda implements ActionHandler {
   /**
    * Selects the branch in invoke. Each value from 0 to 23 has its own case, except that 3, 4 and
    * 5 share one. Any other value, including a negative one, falls to the default branch, which
    * shows a message screen.
    */
   public final int caseIndex;
   /**
    * Shared by every branch. Each callback built below captures this controller, and most caches
    * are keyed on its identity, so a new controller instance forces fresh callbacks.
    */
   public final NavHostController navigator;

   /**
    * Stores both values without checks. Any int index is accepted, since values without their own
    * case use the default branch.
    */
   public ScreenLambda(NavHostController navigator, int caseIndex) {
      this.caseIndex = caseIndex;
      this.navigator = navigator;
   }

   /**
    * Returns Unit.INSTANCE from every branch except index 23 without a ViewModelStoreOwner, where
    * result is set to null. Branches that read route arguments cast second to NavBackStackEntry,
    * and every composable branch casts third to ComposerImpl, so other runtime types throw
    * ClassCastException. Only the wizard branch reads first and fourth.
    */
   @Override
   public final Object invoke(Object first, Object second, Object third, Object fourth) {
      Object result;
      // Compose returns this sentinel from rememberedValue() for a slot that has never been
      // written. Comparing against it by identity tells a first composition apart from a slot that
      // already holds a cached callback.
      Object emptyKey = Composer.Companion.getEmpty();
      NavHostController navigator = this.navigator;

      // Each index renders one navigation destination or opens the RNode wizard.
      switch(this.caseIndex) {
         // Node page screen: reads the destination hash and page path from the route, falling back
         // to an empty hash and "/page/index.mu", then shows the sheet with two navigator-bound
         // callbacks.
         case 0: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            // getArguments() is null when the entry carries no bundle, so every read below is
            // guarded and replaced by a default.
            BaseBundle arguments = target.getArguments();
            String nodeHash = null;
            if (arguments != null) {
               nodeHash = arguments.getString("destinationHash");
            }

            // getString returns null both for a missing key and for a key mapped to null, so
            // either case becomes the empty string before SheetContent.show sees it.
            if (nodeHash == null) {
               nodeHash = "";
            }

            arguments = target.getArguments();
            String path = null;
            if (arguments != null) {
               path = arguments.getString("path");
            }

            if (path == null) {
               path = "/page/index.mu";
            }

            // The remember calls below need ComposerImpl's slot methods, so the runtime composer
            // must be that class.
            ComposerImpl composerImpl = (ComposerImpl)composer;
            // changedInstance compares the navigator by identity with the value recorded in its
            // slot and then stores it. Together with the sentinel check, this builds the NavLambda
            // on first composition or when a different controller arrives, and otherwise passes
            // the same cached object again.
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            // Slots are consumed in call order, so every changed, rememberedValue and
            // updateRememberedValue sequence in this method must run in the same order on every
            // composition. Reordering a sequence or skipping one conditionally would make later
            // reads pick up another callback's slot.
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 16);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onNavigate = (ActionCallback2)remembered;
            // Needs its own changedInstance call because each key check occupies a slot of its
            // own, so the result of the first check cannot be reused for the HandlerLambda.
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 11);
               composerImpl.updateRememberedValue(remembered);
            }

            // The hash and path are passed exactly as resolved above, so an absent hash reaches
            // the sheet as "" rather than null.
            SheetContent.show(nodeHash, path, onNavigate, (ArgCallback)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Screen with no route arguments. Only the composer is used, and three navigator-keyed
         // callbacks are cached in consecutive slots.
         case 1: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 5);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 firstCallback = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 6);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 secondCallback = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 3);
               composerImpl.updateRememberedValue(remembered);
            }

            // The callbacks go in the order they were built. Swapping firstCallback and
            // secondCallback would change which CallbackLambda variant each parameter receives.
            FlowUtils.collect(firstCallback, secondCallback, (ArgCallback)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Update-region screen: reads a long id from the route and passes it only when it is
         // positive.
         case 2: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            // Stays -1 only when the entry has no bundle. BaseBundle.getLong returns 0 for a
            // missing key, so a bundle without "updateRegionId" yields 0 instead.
            long regionId = -1L;
            if (arguments != null) {
               regionId = arguments.getLong("updateRegionId");
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 13);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onDownload = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 14);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onClose = (ActionCallback2)remembered;
            Long updateRegionId;
            // Both defaults collapse to null here, because -1 (no bundle) and 0 (key absent) fail
            // the positive test. For example, 42 becomes Long 42.
            if (regionId > 0L) {
               updateRegionId = regionId;
            } else {
               updateRegionId = null;
            }

            CoroutineLauncher.launch(onDownload, onClose, updateRegionId, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         case 3:
         case 4:
         case 5: {
            // Opens the RNode wizard with the given LoRa parameters; -1 marks a missing value.
            Long frequency = (Long)first;
            Integer bandwidth = (Integer)second;
            Integer spreadingFactor = (Integer)third;
            Integer codingRate = (Integer)fourth;
            // Builds the query in a fixed key order. For example, frequency null, bandwidth 125,
            // spreading factor 7 and coding rate 5 give
            // "rnode_wizard?loraFrequency=-1&loraBandwidth=125&loraSf=7&loraCr=5". The casts need
            // first to be a Long or null and the other three Integers or null. This branch touches
            // no composer, so it can run outside composition. Index 13 reads the same keys and
            // turns values that are not above zero into null.
            navigator.navigate("rnode_wizard?loraFrequency=" + (frequency != null ? frequency.longValue() : -1L) + "&loraBandwidth="
                    + (bandwidth != null ? bandwidth.intValue() : -1) + "&loraSf="
                    + (spreadingFactor != null ? spreadingFactor.intValue() : -1) + "&loraCr="
                    + (codingRate != null ? codingRate.intValue() : -1), null, null);
            result = Unit.INSTANCE;
            break;
         }
         // QR button screen: a HandlerLambda used as an ArgCallback and a CallbackLambda used as
         // an ActionCallback2 are cached on the navigator and passed in that order.
         case 6: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 1);
               composerImpl.updateRememberedValue(remembered);
            }

            ArgCallback onQRCodePressed = (ArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 1);
               composerImpl.updateRememberedValue(remembered);
            }

            ButtonComposable.button(onQRCodePressed, (ActionCallback2)remembered, null, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // USB device screen: reads four device values from the route, keeps a coroutine scope and
         // two state holders for this screen, and wires six callbacks into ScreenUtils.screen.
         case 7: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            // The int ids fall back to -1 only when the bundle is null. A bundle lacking the key
            // gives getInt's default of 0.
            int deviceId;
            if (arguments != null) {
               deviceId = arguments.getInt("usbDeviceId");
            } else {
               deviceId = -1;
            }

            arguments = target.getArguments();
            int vendorId;
            if (arguments != null) {
               vendorId = arguments.getInt("usbVendorId");
            } else {
               vendorId = -1;
            }

            arguments = target.getArguments();
            int productId;
            if (arguments != null) {
               productId = arguments.getInt("usbProductId");
            } else {
               productId = -1;
            }

            arguments = target.getArguments();
            String deviceName = null;
            if (arguments != null) {
               deviceName = arguments.getString("usbDeviceName");
            }

            // A missing name becomes "USB Device". The fallback string is also the value used as a
            // key for the DeviceLambda caches below.
            if (deviceName == null) {
               deviceName = "USB Device";
            }

            CompositionLocal contextLocal = AndroidCompositionLocals_androidKt.getLocalContext();
            ComposerImpl composerImpl = (ComposerImpl)composer;
            // Reads the Context provided to this composition. That Context is one of the keys for
            // the StateLambda cache below.
            Context context = (Context)composerImpl.consume(contextLocal);
            // There is no key check, so the scope from ListFactory.remember is created on first
            // composition and kept while this slot lives, even if the route's device values
            // change.
            Object remembered = composerImpl.rememberedValue();
            if (remembered == emptyKey) {
               remembered = ListFactory.remember(composerImpl);
               composerImpl.updateRememberedValue(remembered);
            }

            CoroutineScope scope = (CoroutineScope)remembered;
            remembered = composerImpl.rememberedValue();
            if (remembered == emptyKey) {
               // Starts false and, being remembered without keys, keeps any value written to it
               // across recompositions.
               remembered = StateUtils.mutableStateOf(Boolean.FALSE);
               composerImpl.updateRememberedValue(remembered);
            }

            MutableState connected = (MutableState)remembered;
            remembered = composerImpl.rememberedValue();
            if (remembered == emptyKey) {
               // Holds a nullable value that starts as null. Its current value is passed to the
               // screen below as a Boolean.
               remembered = StateUtils.mutableStateOf(null);
               composerImpl.updateRememberedValue(remembered);
            }

            MutableState lastResult = (MutableState)remembered;
            boolean changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 22);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 navigateBack = (ActionCallback2)remembered;
            // Uses the non-short-circuit | so every changed call runs, because each one reads and
            // updates its own slot. With ||, an early true would skip the rest and shift every
            // later slot. A change to the id, vendor, product, name or navigator rebuilds the
            // DeviceLambda with variant 0.
            changed = composerImpl.changed(deviceId) | composerImpl.changed(vendorId) | composerImpl.changed(productId) | composerImpl.changed(deviceName) | composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new DeviceLambda(deviceId, vendorId, productId, deviceName, navigator, 0);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 connectUsb = (ActionCallback2)remembered;
            // Same five keys again, in fresh slots, because each changed call consumes its own
            // slot and cannot share the earlier result. This check caches variant 1.
            changed = composerImpl.changed(deviceId) | composerImpl.changed(vendorId) | composerImpl.changed(productId) | composerImpl.changed(deviceName) | composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new DeviceLambda(deviceId, vendorId, productId, deviceName, navigator, 1);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 connectBluetooth = (ActionCallback2)remembered;
            // Third copy of the key check, caching variant 2 with the same captured values.
            changed = composerImpl.changed(deviceId) | composerImpl.changed(vendorId) | composerImpl.changed(productId) | composerImpl.changed(deviceName) | composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new DeviceLambda(deviceId, vendorId, productId, deviceName, navigator, 2);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 connectTcp = (ActionCallback2)remembered;
            // Keyed only on the scope, the context and the device id, so vendor, product or name
            // changes keep the old StateLambda. The StateLambda captures both state holders
            // alongside the scope and context.
            changed = composerImpl.changedInstance(scope) | composerImpl.changedInstance(context) | composerImpl.changed(deviceId);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new StateLambda(scope, connected, context, deviceId, lastResult);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 disconnect = (ActionCallback2)remembered;
            // Reading the state values during composition makes a later write to either holder
            // recompose this branch with the new values. The unboxing assumes the connection
            // holder contains a Boolean.
            boolean isConnecting = (Boolean)connected.getValue();
            Boolean lastResultValue = (Boolean)lastResult.getValue();
            // Remembered with no key at all, so the StateSetter bound to lastResult is built once
            // and reused.
            remembered = composerImpl.rememberedValue();
            if (remembered == emptyKey) {
               remembered = new StateSetter(lastResult, 18);
               composerImpl.updateRememberedValue(remembered);
            }

            // The name, the five cached callbacks, the current flag and result, and the setter go
            // in that fixed order.
            ScreenUtils.screen(deviceName, navigateBack, connectUsb, connectBluetooth, connectTcp, disconnect, isConnecting, lastResultValue, (ActionCallback2)remembered, null, composerImpl, 100663296);
            result = Unit.INSTANCE;
            break;
         }
         // Wizard entry screen: reads two flags and a USB id from the route and passes three
         // navigator-keyed callbacks.
         case 8: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            // getBoolean yields false both for a null bundle and for a missing key, so both flags
            // default to off.
            boolean skipDetection = arguments != null ? arguments.getBoolean("skipDetection") : false;
            arguments = target.getArguments();
            boolean tncConfigOnly = arguments != null ? arguments.getBoolean("tncConfigOnly") : false;
            arguments = target.getArguments();
            int deviceId;
            if (arguments != null) {
               deviceId = arguments.getInt("usbDeviceId");
            } else {
               deviceId = -1;
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 9);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onBluetoothSelected = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 10);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onTcpSelected = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 11);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onRnodeExternalSelected = (ActionCallback2)remembered;
            Integer usbDeviceId;
            // Zero and -1 both become null here. A route id of 5 is passed as Integer 5, while a
            // bundle lacking the key gives 0 and therefore null.
            if (deviceId > 0) {
               usbDeviceId = deviceId;
            } else {
               usbDeviceId = null;
            }

            WizardScreens.show(onBluetoothSelected, onTcpSelected, onRnodeExternalSelected, skipDetection, tncConfigOnly, usbDeviceId, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Announce screen: five navigator-keyed callbacks in consecutive slots, two
         // ActionCallback2 and three ArgCallback, are passed to AnnounceScreens.show in build
         // order.
         case 9: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 15);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onBackPressed = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 5);
               composerImpl.updateRememberedValue(remembered);
            }

            ArgCallback onAnnounce = (ArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 6);
               composerImpl.updateRememberedValue(remembered);
            }

            ArgCallback onSendAdvert = (ArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 7);
               composerImpl.updateRememberedValue(remembered);
            }

            ArgCallback onSendFloodAdvert = (ArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 16);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onRefresh = (ActionCallback2)remembered;
            AnnounceScreens.show(onBackPressed, onAnnounce, onSendAdvert, onSendFloodAdvert, onRefresh, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Conversation list screen. Its last callback is another ScreenLambda rather than a
         // separate callback class.
         case 10: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 13);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onChatSelected = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new ProviderLambda(navigator);
               composerImpl.updateRememberedValue(remembered);
            }

            ValueProvider activeConversationsProvider = (ValueProvider)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new HandlerLambda(navigator, 10);
               composerImpl.updateRememberedValue(remembered);
            }

            ArgCallback onConversationSeen = (ArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               // Index 4 takes the shared wizard branch of invoke. When the card screen calls this
               // handler with a frequency, bandwidth, spreading factor and coding rate, the
               // navigator opens the RNode wizard route with -1 for each null value. It is cached
               // like the other callbacks, so the same handler is reused until the navigator
               // changes.
               remembered = new ScreenLambda(navigator, 4);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionHandler onMenuAction = (ActionHandler)remembered;
            CardComposable.show(onChatSelected, activeConversationsProvider, onConversationSeen, onMenuAction, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Interface editor screen: reads an id, host, port, name and two IFAC strings, turning
         // each default into null before the call.
         case 11: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            // Stays -1 only without a bundle, and a missing key reads as 0. The positive check
            // below turns either value into null.
            long interfaceId = -1L;
            if (arguments != null) {
               interfaceId = arguments.getLong("interfaceId");
            }

            arguments = target.getArguments();
            String host = null;
            if (arguments != null) {
               host = arguments.getString("host");
            }

            if (host == null) {
               host = "";
            }

            arguments = target.getArguments();
            // Starts at 0, and getInt also yields 0 for a missing key, so both cases reach the
            // editor as a null port.
            int port = 0;
            if (arguments != null) {
               port = arguments.getInt("port");
            }

            arguments = target.getArguments();
            String name = null;
            if (arguments != null) {
               name = arguments.getString("name");
            }

            if (name == null) {
               name = "";
            }

            arguments = target.getArguments();
            String netName = null;
            if (arguments != null) {
               netName = arguments.getString("ifacNetname");
            }

            if (netName == null) {
               netName = "";
            }

            arguments = target.getArguments();
            // Written differently from the string reads above but gives the same result: a null or
            // absent value becomes "", which is then passed as null.
            String netKey = "";
            if (arguments != null) {
               String value = arguments.getString("ifacNetkey");
               if (value != null) {
                  netKey = value;
               }
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 6);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onSaveAndConnect = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 7);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onSave = (ActionCallback2)remembered;
            // Every empty string and every non-positive number maps to null. For example, host ""
            // with port 4242 passes a null host and Integer 4242, and interfaceId 0 passes null.
            InterfaceEditor.show(onSaveAndConnect, onSave, interfaceId > 0L ? Long.valueOf(interfaceId) : null, host.length() == 0 ? null : host,
                    port > 0 ? Integer.valueOf(port) : null, name.length() == 0 ? null : name,
                    netName.length() == 0 ? null : netName, netKey.length() == 0 ? null : netKey, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Filter screen: the filter type is passed as read, null included, next to two
         // FilterLambda variants cached on the navigator.
         case 12: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            String filterType = null;
            if (arguments != null) {
               filterType = arguments.getString("filterType");
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new FilterLambda(navigator, 0);
               composerImpl.updateRememberedValue(remembered);
            }

            TwoArgCallback load = (TwoArgCallback)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new FilterLambda(navigator, 1);
               composerImpl.updateRememberedValue(remembered);
            }

            FilterUtils.filter(load, (TwoArgCallback)remembered, filterType, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Interface details screen: reads a connection type, a transport flag, USB identifiers
         // and LoRa values, converts the numbers to nullable arguments, and adds an edit callback
         // and a callback that depends on the transport flag.
         case 13: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            long interfaceId;
            if (arguments != null) {
               interfaceId = arguments.getLong("interfaceId");
            } else {
               interfaceId = -1L;
            }

            arguments = target.getArguments();
            String connectionType = arguments != null ? arguments.getString("connectionType") : null;
            arguments = target.getArguments();
            boolean transportMode = false;
            if (arguments != null) {
               transportMode = arguments.getBoolean("transportMode");
            }

            arguments = target.getArguments();
            int deviceId;
            if (arguments != null) {
               deviceId = arguments.getInt("usbDeviceId");
            } else {
               deviceId = -1;
            }

            arguments = target.getArguments();
            int vendorId;
            if (arguments != null) {
               vendorId = arguments.getInt("usbVendorId");
            } else {
               vendorId = -1;
            }

            arguments = target.getArguments();
            int productId;
            if (arguments != null) {
               productId = arguments.getInt("usbProductId");
            } else {
               productId = -1;
            }

            arguments = target.getArguments();
            // Passed as read, so a missing name stays null. The USB device screen at index 7
            // substitutes a fallback name instead.
            String deviceName = arguments != null ? arguments.getString("usbDeviceName") : null;
            arguments = target.getArguments();
            long frequency = -1L;
            if (arguments != null) {
               frequency = arguments.getLong("loraFrequency");
            }

            arguments = target.getArguments();
            int bandwidth;
            if (arguments != null) {
               bandwidth = arguments.getInt("loraBandwidth");
            } else {
               bandwidth = -1;
            }

            arguments = target.getArguments();
            int spreadingFactor;
            if (arguments != null) {
               spreadingFactor = arguments.getInt("loraSf");
            } else {
               spreadingFactor = -1;
            }

            arguments = target.getArguments();
            int codingRate = -1;
            if (arguments != null) {
               codingRate = arguments.getInt("loraCr");
            }

            // The interface and USB ids use >= 0, so only the -1 from a missing bundle becomes
            // null. A bundle without the key yields 0, which is passed on as a value; for example,
            // interfaceId 0 gives Long 0 here, whereas index 11 maps 0 to null.
            Long interfaceIdArg = interfaceId >= 0L ? Long.valueOf(interfaceId) : null;
            Integer deviceIdArg = deviceId >= 0 ? Integer.valueOf(deviceId) : null;
            Integer vendorIdArg = vendorId >= 0 ? Integer.valueOf(vendorId) : null;
            Integer productIdArg = productId >= 0 ? Integer.valueOf(productId) : null;
            // The LoRa values use > 0, so both 0 and -1 become null. For example, bandwidth 125
            // stays 125, while the -1 that indices 3 to 5 write for a null input ends up null.
            Long frequencyArg = frequency > 0L ? Long.valueOf(frequency) : null;
            Integer bandwidthArg = bandwidth > 0 ? Integer.valueOf(bandwidth) : null;
            Integer spreadingFactorArg = spreadingFactor > 0 ? Integer.valueOf(spreadingFactor) : null;
            Integer codingRateArg = null;
            if (codingRate > 0) {
               codingRateArg = codingRate;
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 20);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onEdit = (ActionCallback2)remembered;
            // Keyed on both the transport flag and the navigator with |, so both slots always
            // update. Flipping transportMode rebuilds the ToggleLambda with the new flag captured.
            changed = composerImpl.changed(transportMode) | composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new ToggleLambda(transportMode, navigator, 5);
               composerImpl.updateRememberedValue(remembered);
            }

            // The arguments follow the order of the reads above. The transport flag is passed both
            // directly and inside the cached toggle callback.
            SheetContent.showInterfaceDetails(interfaceIdArg, connectionType, deviceIdArg, vendorIdArg, productIdArg, deviceName, frequencyArg, bandwidthArg, spreadingFactorArg, codingRateArg, transportMode, onEdit,
                    (ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // List screen: one NavLambda and one FilterLambda, both keyed on the navigator.
         case 14: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 21);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onBack = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new FilterLambda(navigator, 4);
               composerImpl.updateRememberedValue(remembered);
            }

            ListScreens.show(onBack, (TwoArgCallback)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Single-callback screen. The CallbackLambda is rebuilt only for a new navigator
         // instance.
         case 15: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 11);
               composerImpl.updateRememberedValue(remembered);
            }

            CryptoUtil.show((ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Single-callback screen for ButtonComposable.simpleScreen, cached on the navigator.
         case 16: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 9);
               composerImpl.updateRememberedValue(remembered);
            }

            ButtonComposable.simpleScreen((ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Theme screen without a theme id: passes null as the id together with two
         // navigator-keyed callbacks.
         case 17: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 4);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 backVisible = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 5);
               composerImpl.updateRememberedValue(remembered);
            }

            StateUtils.themeScreen(null, backVisible, (ActionCallback2)remembered, null, composerImpl, 6);
            result = Unit.INSTANCE;
            break;
         }
         // Theme screen for one theme, using the same StateUtils.themeScreen call as index 17 with
         // a different pair of NavLambda variants.
         case 18: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            // Null only when the bundle is missing. Otherwise it holds the boxed getLong result,
            // which is 0 when the key is absent.
            Long themeId = null;
            if (arguments != null) {
               themeId = arguments.getLong("themeId");
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 24);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onEdit = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 25);
               composerImpl.updateRememberedValue(remembered);
            }

            StateUtils.themeScreen(themeId, onEdit, (ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Single-callback screen, with the NavLambda cached on the navigator.
         case 19: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 8);
               composerImpl.updateRememberedValue(remembered);
            }

            ComposableLambdaHolder.show((ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Key screen: the base32 key may be null and is passed as read, after the callback.
         case 20: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            String base32Key = arguments != null ? arguments.getString("base32Key") : null;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 21);
               composerImpl.updateRememberedValue(remembered);
            }

            KeyScreens.show((ActionCallback2)remembered, base32Key, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Error screen: two navigator-keyed callbacks are passed in build order, onRetry first.
         case 21: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 7);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onRetry = (ActionCallback2)remembered;
            changed = composerImpl.changedInstance(navigator);
            remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 8);
               composerImpl.updateRememberedValue(remembered);
            }

            ErrorScreens.show(onRetry, (ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Scaffold screen with one navigator-keyed callback.
         case 22: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new NavLambda(navigator, 3);
               composerImpl.updateRememberedValue(remembered);
            }

            ActionCallback2 onSettingsClick = (ActionCallback2)remembered;
            ScaffoldUtils.show(onSettingsClick, null, composerImpl, 0);
            result = Unit.INSTANCE;
            break;
         }
         // Screen backed by ScreenViewModel, which is resolved from the composition's
         // ViewModelStoreOwner before any callbacks are cached.
         case 23: {
            Composer composer = (Composer)third;
            ComposerImpl composerImpl = (ComposerImpl)composer;
            // Opens an outer replaceable group that the success path closes once the view model is
            // obtained. The group key must stay constant so the slot table lines up across
            // compositions.
            composerImpl.startReplaceableGroup(1890788296);
            // Resolves the screen's view model from the current store owner.
            ViewModelStoreOwner owner = StoreOwnerLocal.current(composerImpl);
            if (owner != null) {
               ViewModelProvider.Factory factory = ComposeUtils.createFactory(owner, composerImpl);
               composerImpl.startReplaceableGroup(1729797275);
               // Uses the owner's default creation extras when the owner offers them, and
               // CreationExtras.Empty otherwise.
               CreationExtras extras = owner instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
               ViewModel model = ScreenUtils.createViewModel(ScreenViewModel.class, owner, factory, extras, composerImpl);
               // The inner group ends first, matching the start order, and both groups close
               // before the callback slots below. Those slots therefore sit outside the view model
               // groups.
               composerImpl.endReplaceableGroup();
               composerImpl.endReplaceableGroup();
               ScreenViewModel viewModel = (ScreenViewModel)model;
               boolean changed = composerImpl.changedInstance(navigator);
               Object remembered = composerImpl.rememberedValue();
               if (changed || remembered == emptyKey) {
                  remembered = new CallbackLambda(navigator, 12);
                  composerImpl.updateRememberedValue(remembered);
               }

               ActionCallback2 onBack = (ActionCallback2)remembered;
               remembered = composerImpl.rememberedValue();
               if (remembered == emptyKey) {
                  // Remembered once with no keys. CounterLambda variant 2 is built without the
                  // navigator.
                  remembered = new CounterLambda(2);
                  composerImpl.updateRememberedValue(remembered);
               }

               ArgCallback counter = (ArgCallback)remembered;
               // Rebuilt when either the view model instance or the navigator changes. The
               // non-short-circuit | keeps both slots updated.
               changed = composerImpl.changedInstance(viewModel) | composerImpl.changedInstance(navigator);
               remembered = composerImpl.rememberedValue();
               if (changed || remembered == emptyKey) {
                  remembered = new ViewModelLambda(viewModel, navigator, 0);
                  composerImpl.updateRememberedValue(remembered);
               }

               DeferredFactory.show(onBack, counter, (ArgCallback)remembered, viewModel, composerImpl, 48);
               result = Unit.INSTANCE;
            } else {
               // Reached when StoreOwnerLocal.current returns null. Errors.fail receives the
               // message, and result is set to null instead of Unit.
               Errors.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
               result = null;
            }
            break;
         }
         // Message screen, used for index 24 and every other unmatched index: reads the message
         // id, defaulting to "", and passes one navigator-keyed callback.
         default: {
            NavBackStackEntry target = (NavBackStackEntry)second;
            Composer composer = (Composer)third;
            BaseBundle arguments = target.getArguments();
            String messageId = null;
            if (arguments != null) {
               messageId = arguments.getString("messageId");
            }

            // An empty id, rather than null, reaches MessageScreens.show.
            if (messageId == null) {
               messageId = "";
            }

            ComposerImpl composerImpl = (ComposerImpl)composer;
            boolean changed = composerImpl.changedInstance(navigator);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == emptyKey) {
               remembered = new CallbackLambda(navigator, 20);
               composerImpl.updateRememberedValue(remembered);
            }

            MessageScreens.show(messageId, (ActionCallback2)remembered, null, composerImpl, 0);
            result = Unit.INSTANCE;
         }
      }

      // Unit.INSTANCE on every path except the missing-owner path of index 23.
      return result;
   }
}
