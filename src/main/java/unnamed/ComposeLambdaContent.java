/*
 * Packs many small Compose content lambdas and one network callback into a single Function2 class.
 * The constructor fixes a selector and up to three captured objects, and invoke switches on the
 * selector to run the matching body. In composable bodies the first argument is the Composer and
 * the second the Integer change flags. Such a body either skips when Compose allows it or emits
 * its UI, using remember so a click handler stays the same object across recompositions until a
 * captured input changes. Some cases only forward their captures to another composable, one passes
 * a byte array and Packet to LXMRouter.A, and one builds view models and provides values to the
 * main screen.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import android.os.Build;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import network.columba.app.MainActivity;
import network.reticulum.destination.Destination;
import network.reticulum.link.Link;
import network.reticulum.lxmf.LXMRouter;
import network.reticulum.packet.Packet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.BooleanRef;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.ui.unit.Density;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.material3.Typography;
import androidx.compose.material3.windowsizeclass.WindowSizeClass;
import kotlin.jvm.internal.Ref.FloatRef;
import androidx.compose.ui.Alignment;

/**
 * Each instance stands for exactly one lambda body, because selector and the three captures are
 * final and set only by the constructors. The casts in invoke assume each constructor was given
 * objects of the types its case expects; a mismatch shows up as a ClassCastException on the first
 * call, not at construction.
 */
public final class ComposeLambdaContent implements Function2 {
    // Chooses which lambda body invoke runs
    public final int selector;
    /**
     * Meaning depends on selector; for example it is a Function1 in cases 1, 13, 22 and 25, a
     * Destination in case 3, and a BooleanRef in case 6.
     */
    public final Object capture2;
    /**
     * First captured object, whose type also varies by case; for example a MutableState in cases
     * 1, 13, 22 and 25, the LXMRouter in case 3, and the MainActivity in case 6.
     */
    public final Object capture1;
    /**
     * Third captured object; case 23 reads its SnackbarHostState from here, matching the
     * constructor that takes a SnackbarHostState first.
     */
    public final Object capture3;

    /**
     * Builds the case 25 lambda. The holder goes to capture1, the Function0 to capture3 and the
     * Function1 to capture2, which are the slots case 25 reads when it builds the option chips and
     * the custom chip.
     */
    public ComposeLambdaContent(MutableState viewModelHolder, Function0 onCustom, Function1 onSelect) {
        selector = 25;
        this.capture1 = viewModelHolder;
        this.capture3 = onCustom;
        this.capture2 = onSelect;
    }

    /**
     * For the composable cases, li is the composer and obj the packed Integer flags. Case 3 takes
     * a byte array and a Packet. Almost every case
     * returns Unit.INSTANCE; case 3 returns whatever LXMRouter.A returns, and case 6 can return null.
     */
    @Override
    public final Object invoke(Object li, Object obj) {
        // The selector is copied to a local so the default branch can report it in its exception
        // message.
        int i = this.selector;
        // Stays null unless case 6 reaches its normal end. This is why the two early exits in case
        // 6 return null.
        Unit unit = null;
        // Never set to true. Every "? true : z" below therefore reduces to the plain comparison.
        boolean z = false;
        switch (i) {
            case 0:
                // Forwarding cases like this ignore obj and compute the callee's flags with i62.I
                // from a constant: 1 for most cases, 49 for cases 12, 14 and 18, and 433 for case
                // 23.
                SheetContent.contactSheet((ContactListState) this.capture1, (Function1) this.capture2, (SnackbarHostState) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 1:
                {
                    Function1 function1 = (Function1) this.capture2;
                    MutableState mutableFlag = (MutableState) this.capture1;
                    State state = (State) this.capture3;
                    // The Integer holds Compose's packed change flags. Bits 0 and 1 together
                    // decide whether any input may have changed, and bit 0 alone forces execution.
                    int intValue = (Integer) obj;
                    Object empty = Composer.Companion.getEmpty();
                    // Only the value 2 in the low two bits counts as unchanged. For example, flags
                    // 2 give changed=false and force=0, so shouldExecute may skip, while flags 3
                    // give changed=true and force=1.
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer = (ComposerImpl) li;
                    // When this is false the body emits nothing and skipToGroupEnd reuses the
                    // previous output. Any state read inside the body is then not re-read until a
                    // real recomposition.
                    if (composer.shouldExecute(changed, force)) {
                        po arrangement = new po(8.0F, true, new lo(0));
                        Modifier modifier = FillMaxSize.a;
                        MeasurePolicy measurePolicy = su0.a(arrangement, Alignment.Companion.getStart(), composer, 6);
                        // The composite key hash, reduced from long to int, is handed to the node
                        // below. It identifies where this layout sits in the composition.
                        int iHashCodeHashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap compositionContextM = composer.getCurrentCompositionLocalMap();
                        Modifier contentModifierA = mp5.J(composer, modifier);
                        rz0.S.getClass();
                        Function0 setKey = qz0.b;
                        // A new node is created with the factory only while the composer is
                        // inserting. On recomposition the existing node is reused, so useNode must
                        // be called to keep the node cursor aligned.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(setKey);
                        } else {
                            composer.useNode();
                        }
                        // These five calls pass the measure policy, local map, key hash and
                        // modifier computed above to the node that was just opened. endNode closes
                        // the node once the children below are emitted.
                        x57.d(composer, qz0.f, measurePolicy);
                        x57.d(composer, qz0.e, compositionContextM);
                        x57.b(composer, iHashCodeHashCode, qz0.g);
                        x57.c(composer, qz0.h);
                        x57.d(composer, qz0.d, contentModifierA);
                        // Each of the four settings items repeats this pattern. The handler is
                        // rebuilt only when function1 changes or on first composition, when the
                        // slot holds the empty sentinel. Handler codes 9 to 12 give each item its
                        // own action over the same function1.
                        boolean zG = composer.changed(function1);
                        Object objT = composer.rememberedValue();
                        if (zG || objT == empty) {
                            objT = new ClickHandler(9, function1);
                            composer.updateRememberedValue(objT);
                        }
                        // The settings items are emitted in a fixed order, which keeps each
                        // remembered handler in the same slot on every recomposition.
                        DelayKt.settingItem("Auto Discovery", "Automatically discover peers on local network", (Function0) objT, composer, 54);
                        boolean zG2 = composer.changed(function1);
                        Object objT2 = composer.rememberedValue();
                        if (zG2 || objT2 == empty) {
                            objT2 = new ClickHandler(10, function1);
                            composer.updateRememberedValue(objT2);
                        }
                        DelayKt.settingItem("TCP Client", "Connect to a remote Reticulum transport node", (Function0) objT2, composer, 54);
                        boolean zG3 = composer.changed(function1);
                        Object objT3 = composer.rememberedValue();
                        if (zG3 || objT3 == empty) {
                            objT3 = new ClickHandler(11, function1);
                            composer.updateRememberedValue(objT3);
                        }
                        DelayKt.settingItem("Bluetooth LE", "Direct connection to Columba users and Linux ble-reticulum devices", (Function0) objT3, composer, 54);
                        boolean zG4 = composer.changed(function1);
                        Object objT4 = composer.rememberedValue();
                        if (zG4 || objT4 == empty) {
                            objT4 = new ClickHandler(12, function1);
                            composer.updateRememberedValue(objT4);
                        }
                        DelayKt.settingItem("RNode LoRa", "Connects to separate RNode hardware via BLE or Bluetooth Classic", (Function0) objT4, composer, 54);
                        Modifier sliderModifier = r96.d(modifier, 1.0F);
                        // This remember has no key because mutableFlag is a capture of this
                        // instance and does not change. The BadgeContent is built once per
                        // composition slot and reused after that.
                        Object objT5 = composer.rememberedValue();
                        if (objT5 == empty) {
                            objT5 = new BadgeContent(mutableFlag, 26);
                            composer.updateRememberedValue(objT5);
                        }
                        // The header row combines the clickable modifier built with the remembered
                        // BadgeContent, a surface color read from the color scheme local, and
                        // ExpandHeaderContent over mutableFlag and state.
                        z9.e(eq3.T(sliderModifier, false, null, null, (Function0) objT5, 15), null, qn7.N(ColorSchemeColors.surface((ColorScheme) composer.consume(ut0.a)), composer), null,
                                null, wu3.O(-742892591, new ExpandHeaderContent(mutableFlag, 3, state), composer), composer, 196608, 26);
                        // The Boolean in mutableFlag drives kn4.d. When the value is toggled, the
                        // content built from VisibilityContent over function1 is shown or hidden
                        // with the enter and exit specs passed here.
                        kn4.d((Boolean) mutableFlag.getValue(), null, fy1.c(hg7.Z(150, 6, null), 14),
                                fy1.h(hg7.Z(100, 6, null), 14), null, wu3.O(1501982123, new VisibilityContent(1, function1), composer), composer, 1600518,
                                18);
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                // Forwarding case; capture1 is the first argument and capture3 the SheetState, in
                // that order.
                Comparisons.content((Function0) this.capture1, (Function2) this.capture2, (SheetState) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 3:
                // The only non-composable body. li is the byte array and obj the Packet, and
                // whatever LXMRouter.A returns is passed straight back to the caller.
                return LXMRouter.A((LXMRouter) this.capture1, (Destination) this.capture2, (Link) this.capture3, (byte[]) li, (Packet) obj);
            case 4:
                SheetContent.contactSelection((List) this.capture1, (Function1) this.capture2, (Function0) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 5:
                {
                    // Case 5 captures a contact list, a MutableState holding the filter text, and
                    // a MutableState holding the Set of selected contacts.
                    List list = (List) this.capture1;
                    MutableState mutableFlag2 = (MutableState) this.capture2;
                    MutableState mutableFlag3 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer2 = (ComposerImpl) li;
                    if (composer2.shouldExecute(changed, force)) {
                        Modifier fillMaxSize2 = FillMaxSize.a;
                        Modifier modifierWeight = r96.d(fillMaxSize2, 1.0F);
                        MeasurePolicy measurePolicy = su0.a(new po(12.0F, true, new lo(0)), Alignment.Companion.getStart(), composer2, 6);
                        int iHashCodeHashCode2 = Long.hashCode(composer2.getCompositeKeyHashCode());
                        CompositionLocalMap compositionContextM2 = composer2.getCurrentCompositionLocalMap();
                        Modifier contentModifierA2 = mp5.J(composer2, modifierWeight);
                        rz0.S.getClass();
                        Function0 setKey2 = qz0.b;
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(setKey2);
                        } else {
                            composer2.useNode();
                        }
                        x57.d(composer2, qz0.f, measurePolicy);
                        x57.d(composer2, qz0.e, compositionContextM2);
                        x57.b(composer2, iHashCodeHashCode2, qz0.g);
                        x57.c(composer2, qz0.h);
                        x57.d(composer2, qz0.d, contentModifierA2);
                        ProvidableCompositionLocal typographyLocal = d37.a;
                        TextStyle textStyle = ((Typography) composer2.consume(typographyLocal)).getBodySmall();
                        ProvidableCompositionLocal colorSchemeLocal = ut0.a;
                        gu6.b("Only selected contacts can request your group's location data. If no contacts are selected, all requests will be blocked.",
                                null, ColorSchemeColors.onSurfaceVariant((ColorScheme) composer2.consume(colorSchemeLocal)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle,
                                composer2, 0, 0, 131066);
                        // Reads the current text on every execution so the field shows the latest
                        // value. The remembered TextChangeHandler writes new input back into the
                        // same state.
                        String str = (String) mutableFlag2.getValue();
                        Modifier modifierWeight2 = r96.d(fillMaxSize2, 1.0F);
                        // Keyless remember, because mutableFlag2 is fixed for this instance.
                        Object objT6 = composer2.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        if (objT6 == empty) {
                            objT6 = new TextChangeHandler(mutableFlag2, 28);
                            composer2.updateRememberedValue(objT6);
                        }
                        x02.h(str, (Function1) objT6, modifierWeight2, false, false, null, Comparisons.textFieldLabel, null, null, null, null, false, null,
                                null, null, true, 0, 0, null, null, composer2, 1573296, 12582912, 8257464);
                        Modifier modifierPadding = r96.h(r96.d(fillMaxSize2, 1.0F), 0.0F, 300.0F, 1);
                        po borderStroke = new po(4.0F, true, new lo(0));
                        // changedInstance compares by identity. Passing a new List object, even
                        // with equal contents, rebuilds the ContactItems block, which also reads
                        // mutableFlag3 for selection.
                        boolean zI = composer2.changedInstance(list);
                        Object objT7 = composer2.rememberedValue();
                        if (zI || objT7 == empty) {
                            objT7 = new ContactItems(list, mutableFlag3, 0);
                            composer2.updateRememberedValue(objT7);
                        }
                        h42.f(modifierPadding, null, null, false, borderStroke, null, null, false, null, (Function1) objT7, composer2, 24582, 494);
                        // The count line appears only for a non-empty selection. For example, a
                        // set of 3 produces "3 contact(s) selected" in the primary color. An empty
                        // set emits an empty group with a different key, so the slot layout stays
                        // consistent when the branch flips.
                        if (!((Collection) (Set) mutableFlag3.getValue()).isEmpty()) {
                            composer2.startReplaceGroup(293306782);
                            // The Set is read again here rather than reused from the check above.
                            // Both reads come from the same state during one execution.
                            String selectedText = ((Set) mutableFlag3.getValue()).size() + " contact(s) selected";
                            TextStyle textStyle2 = ((Typography) composer2.consume(typographyLocal)).getBodySmall();
                            gu6.b(selectedText, null, ColorSchemeColors.primary((ColorScheme) composer2.consume(colorSchemeLocal)), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                    textStyle2, composer2, 0, 0, 131066);
                            composer2.endReplaceGroup();
                        } else {
                            composer2.startReplaceGroup(293554317);
                            composer2.endReplaceGroup();
                        }
                        composer2.endNode();
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    // Case 6 captures the activity, used to compute window metrics, and two
                    // BooleanRef flags handed to the two ExecutorTask effects.
                    MainActivity mainActivity = (MainActivity) this.capture1;
                    BooleanRef booleanRef = (BooleanRef) this.capture2;
                    BooleanRef booleanRef2 = (BooleanRef) this.capture3;
                    int intValue = (Integer) obj;
                    Unit done = Unit.INSTANCE;
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer3 = (ComposerImpl) li;
                    if (composer3.shouldExecute(changed, force)) {
                        composer3.startReplaceableGroup(1890788296);
                        // The view model lookup needs an owner from the composition. The first
                        // lookup happens before anything is emitted, so returning early leaves
                        // only the open replaceable group.
                        ViewModelStoreOwner viewModelStoreOwnerCurrent = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer3, 0);
                        // With no owner, this path returns null instead of Unit.INSTANCE.
                        if (viewModelStoreOwnerCurrent == null) {
                            x90.p("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                            return unit;
                        }
                        ViewModelProvider.Factory viewModelKeyViewModelKey = i62.v(viewModelStoreOwnerCurrent, composer3);
                        composer3.startReplaceableGroup(1729797275);
                        // Owners that supply default creation extras pass them on. Any other owner
                        // gets the empty extras object, so the view model is created without extra
                        // arguments.
                        CreationExtras extras = viewModelStoreOwnerCurrent instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwnerCurrent).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                        ViewModel viewModelViewModel = ScreenUtils.createViewModel(SettingsViewModel.class, viewModelStoreOwnerCurrent, viewModelKeyViewModelKey, extras, composer3);
                        // Two group ends balance the two replaceable groups started for this
                        // lookup. Both must close before the next lookup opens its own pair.
                        composer3.endReplaceGroup();
                        composer3.endReplaceGroup();
                        SettingsViewModel settingsViewModel = (SettingsViewModel) viewModelViewModel;
                        // The view model's state is collected into a Compose State. Its current
                        // value is then the key of the effect below, so the ExecutorTask effect
                        // restarts whenever that value changes.
                        State stateU = h42.u(settingsViewModel.getState(), composer3);
                        mp5.m(stateU.getValue(), null, new ExecutorTask(booleanRef, stateU, null, 18), composer3);
                        composer3.startReplaceableGroup(1890788296);
                        // The second lookup repeats the same steps for OfflineMapManager. The same
                        // owner yields a view model from the same store.
                        ViewModelStoreOwner viewModelStoreOwnerCurrent2 = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer3, 0);
                        if (viewModelStoreOwnerCurrent2 == null) {
                            x90.p("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                            return unit;
                        }
                        ViewModelProvider.Factory viewModelKeyViewModelKey2 = i62.v(viewModelStoreOwnerCurrent2, composer3);
                        composer3.startReplaceableGroup(1729797275);
                        CreationExtras extras2 = viewModelStoreOwnerCurrent2 instanceof HasDefaultViewModelProviderFactory ? ((HasDefaultViewModelProviderFactory) viewModelStoreOwnerCurrent2).getDefaultViewModelCreationExtras() : CreationExtras.Empty.INSTANCE;
                        ViewModel viewModelViewModel2 = ScreenUtils.createViewModel(OfflineMapManager.class, viewModelStoreOwnerCurrent2, viewModelKeyViewModelKey2, extras2, composer3);
                        composer3.endReplaceGroup();
                        composer3.endReplaceGroup();
                        OfflineMapManager offlineMapManager = (OfflineMapManager) viewModelViewModel2;
                        // Runs ExecutorTask with the map manager and the second BooleanRef, keyed
                        // on Unit. Because that key never changes, it starts once when entering
                        // the composition and is not restarted by recomposition.
                        mp5.l(composer3, new ExecutorTask(offlineMapManager, booleanRef2, null, 27), done);
                        State stateU2 = h42.u(settingsViewModel.capabilities, composer3);
                        // Reading the configuration local makes this scope recompose when the
                        // configuration changes. The window size class below is then recomputed
                        // even though the value is not stored.
                        composer3.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
                        Density density = (Density) composer3.consume(u01.h);
                        fd7 calculator = dd7.b;
                        int sdkInt = Build.VERSION.SDK_INT;
                        // The metrics calculator depends on the running API level. For example,
                        // SDK 35 uses ik1.b, SDK 31 uses s80.e, and SDK 29 falls through to vq6.l.
                        gd7 metricsCalculator = sdkInt >= 34 ? ik1.b : sdkInt >= 30 ? s80.e : vq6.l;
                        ProvidedValue[] providedValues = new ProvidedValue[2];
                        WindowSizeClass windowSize = tr6.j(density, metricsCalculator.d(mainActivity, calculator.b));
                        // Both provided values are computed before me7.d runs. MainContent
                        // therefore sees the current capabilities and the window size class
                        // derived from this activity's metrics and density.
                        providedValues[0] = CapabilitiesProvider.instance.provides((CapabilitiesInfo) stateU2.getValue());
                        providedValues[1] = NodeProvider.instance.provides(windowSize);
                        me7.d(providedValues, wu3.O(2053226254, new MainContent(27, mainActivity), composer3), composer3, 56);
                    } else {
                        composer3.skipToGroupEnd();
                    }
                    // The normal path returns Unit.INSTANCE, including when W sends it to the Z branch.
                    unit = done;
                    return unit;
                }
            case 7:
                HexUtils.content((MutableState) this.capture1, (ListState) this.capture2, (MenuState2) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 8:
                // Forwarding case; the ContactSource and the two Function0 callbacks go through in
                // capture order.
                qn7.l((ContactSource) this.capture1, (Function0) this.capture2, (Function0) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 9:
                u62.i((String) this.capture1, (Function0) this.capture2, (TextCallback) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 10:
                {
                    // Case 10 captures a MessagingViewModel, a MessageRecord and a MutableState,
                    // all three bound into one remembered ActionDispatcher.
                    MessagingViewModel listCallbackHost = (MessagingViewModel) this.capture1;
                    MessageRecord progressState = (MessageRecord) this.capture2;
                    MutableState mutableFlag4 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer4 = (ComposerImpl) li;
                    if (composer4.shouldExecute(changed, force)) {
                        // Bitwise | makes every changedInstance call run. Each call reads and
                        // updates its own remembered slot, so short-circuiting would shift later
                        // slots on the next recomposition. mutableFlag4 is not a key because the
                        // captured state object never changes.
                        boolean zI2 = composer4.changedInstance(listCallbackHost) | composer4.changedInstance(progressState);
                        Object objT8 = composer4.rememberedValue();
                        if (zI2 || objT8 == Composer.Companion.getEmpty()) {
                            objT8 = new ActionDispatcher(listCallbackHost, progressState, mutableFlag4, 29);
                            composer4.updateRememberedValue(objT8);
                        }
                        wu3.p((Function0) objT8, null, false, null, null, null, CloseableUtils.rowIconContent, composer4, 805306368, 510);
                    } else {
                        composer4.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    MessagingViewModel listCallbackHost2 = (MessagingViewModel) this.capture1;
                    String str2 = (String) this.capture2;
                    MutableState mutableFlag5 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer5 = (ComposerImpl) li;
                    if (composer5.shouldExecute(changed, force)) {
                        // The message string is compared by equality with changed, while the view
                        // model is compared by identity. A new but equal string does not rebuild
                        // the handler.
                        boolean zI3 = composer5.changedInstance(listCallbackHost2) | composer5.changed(str2);
                        Object objT9 = composer5.rememberedValue();
                        if (zI3 || objT9 == Composer.Companion.getEmpty()) {
                            objT9 = new ActionHandler2(listCallbackHost2, str2, mutableFlag5, 2);
                            composer5.updateRememberedValue(objT9);
                        }
                        Function0 onClick = (Function0) objT9;
                        ButtonDefaults iconDefaults = ua0.a;
                        // The button colors come from ua0.a applied to the theme's error color, so
                        // this action is drawn with the error color.
                        wu3.g(onClick, null, false, null, ua0.a(ColorSchemeColors.error((ColorScheme) composer5.consume(ut0.a)), composer5), null, null, null, CloseableUtils.rowTextButtonLabel, composer5,
                                805306368, 494);
                    } else {
                        composer5.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 12:
                // Forwarding case with flags from i62.I(49), like cases 14 and 18.
                SectionContent.bytesSection((byte[]) this.capture1, (Function0) this.capture2, (Function0) this.capture3, (Composer) li, i62.I(49));
                return Unit.INSTANCE;
            case 13:
                {
                    // Case 13 reads the Function1 from capture2 and the MutableState from
                    // capture1, the layout produced by the constructor taking (int, Function1,
                    // MutableState, Object).
                    Function1 function12 = (Function1) this.capture2;
                    MutableState mutableFlag6 = (MutableState) this.capture1;
                    Function0 actionCallback2 = (Function0) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer6 = (ComposerImpl) li;
                    if (composer6.shouldExecute(changed, force)) {
                        // All three captures are keys, joined with bitwise | so each changed call
                        // runs.
                        boolean zG5 = composer6.changed(function12) | composer6.changed(mutableFlag6) | composer6.changed(actionCallback2);
                        Object objT10 = composer6.rememberedValue();
                        if (zG5 || objT10 == Composer.Companion.getEmpty()) {
                            objT10 = new ActionHandler2(function12, actionCallback2, mutableFlag6, 1);
                            composer6.updateRememberedValue(objT10);
                        }
                        wu3.p((Function0) objT10, null, false, null, null, null, CloseableUtils.headerIconContent, composer6, 805306368, 510);
                    } else {
                        composer6.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 14:
                SectionContent.itemSection((SectionItem) this.capture1, (Function0) this.capture2, (Function0) this.capture3, (Composer) li, i62.I(49));
                return Unit.INSTANCE;
            case 15:
                CallbackUtils.listContent((ActionListState) this.capture1, (Function0) this.capture2, (Function0) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 16:
                CallbackUtils.taskContent((Function0) this.capture1, (Function0) this.capture2, (Task) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 17:
                {
                    // Case 17 shows one of three states depending on the holder's loading flag and
                    // its selection.
                    SelectionState holder = (SelectionState) this.capture1;
                    Function1 function13 = (Function1) this.capture2;
                    Function0 actionCallback22 = (Function0) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer7 = (ComposerImpl) li;
                    if (composer7.shouldExecute(changed, force)) {
                        // loading is read once, so both checks below use the same value. If
                        // loading is true, only an empty group is emitted, whatever the selection
                        // is.
                        boolean loading = holder.loading;
                        // With a selection present and loading false, the button gets a remembered
                        // ContentLambda over function13 and the holder. Either one changing
                        // rebuilds that ContentLambda.
                        if (!loading && holder.selection != null) {
                            composer7.startReplaceGroup(2054533799);
                            boolean zG6 = composer7.changed(function13) | composer7.changed(holder);
                            Object objT11 = composer7.rememberedValue();
                            if (zG6 || objT11 == Composer.Companion.getEmpty()) {
                                objT11 = new ContentLambda(function13, holder, 0);
                                composer7.updateRememberedValue(objT11);
                            }
                            wu3.p((Function0) objT11, null, false, null, null, null, mp5.J, composer7, 805306368, 510);
                            composer7.endReplaceGroup();
                        } else if (!loading) {
                            composer7.startReplaceGroup(2054673857);
                            wu3.p(actionCallback22, null, false, null, null, null, mp5.K, composer7, 805306368, 510);
                            composer7.endReplaceGroup();
                        } else {
                            composer7.startReplaceGroup(2054751698);
                            composer7.endReplaceGroup();
                        }
                    } else {
                        composer7.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                CoroutineLauncher.content((ValueHolder) this.capture1, (Function0) this.capture2, (Modifier) this.capture3, (Composer) li, i62.I(49));
                return Unit.INSTANCE;
            case 19:
                {
                    MapViewModel mapViewModel = (MapViewModel) this.capture1;
                    Function0 actionCallback23 = (Function0) this.capture2;
                    MutableState mutableFlag7 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer8 = (ComposerImpl) li;
                    if (composer8.shouldExecute(changed, force)) {
                        // The map view model is compared by identity and the callback by equality.
                        // mutableFlag7 is bound into the handler but is not a key.
                        boolean zI4 = composer8.changedInstance(mapViewModel) | composer8.changed(actionCallback23);
                        Object objT12 = composer8.rememberedValue();
                        if (zI4 || objT12 == Composer.Companion.getEmpty()) {
                            objT12 = new ActionHandler2(mapViewModel, actionCallback23, mutableFlag7, 10);
                            composer8.updateRememberedValue(objT12);
                        }
                        wu3.p((Function0) objT12, null, false, null, null, null, hg7.m, composer8, 805306368, 510);
                    } else {
                        composer8.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    Function0 actionCallback24 = (Function0) this.capture1;
                    ActivityResultLauncher deviceState = (ActivityResultLauncher) this.capture2;
                    MutableState mutableFlag8 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer9 = (ComposerImpl) li;
                    if (composer9.shouldExecute(changed, force)) {
                        // The title comes from qn7.V. The navigation and actions slots get
                        // composable lambdas built with ContentLambda2 over the back callback and
                        // LauncherActions over the launcher and mutableFlag8.
                        zm.b(qn7.V, null, wu3.O(-1352789750, new ContentLambda2(21, actionCallback24), composer9),
                                wu3.O(2053538483, new LauncherActions(deviceState, 10, mutableFlag8), composer9), 0.0F, null, null, composer9, 3462, 242);
                    } else {
                        composer9.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    Function0 actionCallback25 = (Function0) this.capture1;
                    MutableState mutableFlag9 = (MutableState) this.capture2;
                    MutableState mutableFlag10 = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer10 = (ComposerImpl) li;
                    if (composer10.shouldExecute(changed, force)) {
                        // Case 21 builds a top bar with a fixed title and composable navigation
                        // and actions. The colors are taken from the current color scheme.
                        Function2 title = Comparisons.topBarTitle;
                        Function2 navigationIcon = wu3.O(-1388507572, new ContentLambda2(23, actionCallback25), composer10);
                        Function3 actions = wu3.O(705164099, new ActionsContent(mutableFlag9, mutableFlag10, 3), composer10);
                        float topBarDefault = cz6.a;
                        ProvidableCompositionLocal colorSchemeLocal = ut0.a;
                        long containerColor = ColorSchemeColors.primaryContainer((ColorScheme) composer10.consume(colorSchemeLocal));
                        long secondColor = ColorSchemeColors.onPrimaryContainer((ColorScheme) composer10.consume(colorSchemeLocal));
                        // The container uses primaryContainer. Every other color slot passed to
                        // cz6.b uses onPrimaryContainer, so icons and title contrast with that
                        // container.
                        zm.b(title, null, navigationIcon, actions, 0.0F, null,
                                cz6.b(containerColor, ColorSchemeColors.onPrimaryContainer((ColorScheme) composer10.consume(colorSchemeLocal)), secondColor, ColorSchemeColors.onPrimaryContainer((ColorScheme) composer10.consume(colorSchemeLocal)), composer10, 34), composer10, 3462, 178);
                    } else {
                        composer10.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 22:
                {
                    Function1 function14 = (Function1) this.capture2;
                    MutableState mutableFlag11 = (MutableState) this.capture1;
                    String str3 = (String) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2 ? true : z;
                    int force = intValue & 1;
                    ComposerImpl composer11 = (ComposerImpl) li;
                    if (composer11.shouldExecute(changed, force)) {
                        // Only function14 is a key. mutableFlag11 is fixed for this instance, and
                        // the label text str3 is captured by its own TextCallbackHolder rather
                        // than the click handler.
                        boolean zG7 = composer11.changed(function14);
                        Object objT13 = composer11.rememberedValue();
                        if (zG7 || objT13 == Composer.Companion.getEmpty()) {
                            objT13 = new OnClickWrapper(function14, mutableFlag11, 10);
                            composer11.updateRememberedValue(objT13);
                        }
                        wu3.g((Function0) objT13, null, false, null, null, null, null, null, wu3.O(1559926491, new TextCallbackHolder(str3, 20), composer11),
                                composer11, 805306368, 510);
                    } else {
                        composer11.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 23:
                // Case 23 reads capture3 as the SnackbarHostState, capture1 as the Modifier and
                // capture2 as the content, matching the SnackbarHostState constructor.
                mc5.f((SnackbarHostState) this.capture3, (Modifier) this.capture1, (Function2) this.capture2, (Composer) li, i62.I(433));
                return Unit.INSTANCE;
            case 24:
                {
                    Function0 actionCallback26 = (Function0) this.capture1;
                    MutableState mutableFlag12 = (MutableState) this.capture2;
                    FlashStateHolder flashStateHolder = (FlashStateHolder) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer12 = (ComposerImpl) li;
                    if (composer12.shouldExecute(changed, force)) {
                        // The flash step read from the UI state picks one of three branches. Each
                        // branch has its own group key so switching steps does not confuse the
                        // slot table.
                        FlashStep step = ((FlashUiState) mutableFlag12.getValue()).step;
                        switch (step) {
                            // While flashing is in progress no button is shown, only an empty
                            // group.
                            case FLASH_PROGRESS:
                                composer12.startReplaceGroup(-875398346);
                                composer12.endReplaceGroup();
                                break;
                            case COMPLETE:
                                composer12.startReplaceGroup(-875253359);
                                // On completion the captured callback is wired straight to the
                                // button, so no remember is needed.
                                h27.f(actionCallback26, null, false, null, null, CloseableUtils.completeButtonLabel, composer12, 1572864, 62);
                                composer12.endReplaceGroup();
                                break;
                            default:
                                {
                                    composer12.startReplaceGroup(-874887745);
                                    // Every other step, the idle ones included, shows the start
                                    // button. Its handler is keyed on all three captures and
                                    // rebuilt if any of them changes.
                                    boolean zG8 = composer12.changed(mutableFlag12) | composer12.changed(actionCallback26) | composer12.changedInstance(flashStateHolder);
                                    Object objT14 = composer12.rememberedValue();
                                    if (zG8 || objT14 == Composer.Companion.getEmpty()) {
                                        objT14 = new FlashClickHandler(actionCallback26, flashStateHolder, mutableFlag12, 0);
                                        composer12.updateRememberedValue(objT14);
                                    }
                                    h27.f((Function0) objT14, null, false, null, null, CloseableUtils.startButtonLabel, composer12, 1572864, 62);
                                    composer12.endReplaceGroup();
                                    break;
                                }
                        }
                    } else {
                        composer12.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    MutableState viewModelHolder = (MutableState) this.capture1;
                    Function0 actionCallback27 = (Function0) this.capture3;
                    Function1 function15 = (Function1) this.capture2;
                    int intValue = (Integer) obj;
                    Object empty = Composer.Companion.getEmpty();
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer13 = (ComposerImpl) li;
                    if (composer13.shouldExecute(changed, force)) {
                        // The row content modifier is derived from the fill-size modifier with the
                        // two given values. The measure policy uses top alignment with the passed
                        // spacing arrangement.
                        Modifier contentQ = mr4.Q(FillMaxSize.a, 12.0F, 8.0F);
                        MeasurePolicy measurePolicy = jq5.a(new po(4.0F, true, new lo(0)), Alignment.Companion.getTop(), composer13, 54);
                        int iHashCodeHashCode3 = Long.hashCode(composer13.getCompositeKeyHashCode());
                        CompositionLocalMap compositionContextM3 = composer13.getCurrentCompositionLocalMap();
                        Modifier contentModifierA3 = mp5.J(composer13, contentQ);
                        rz0.S.getClass();
                        Function0 setKey3 = qz0.b;
                        composer13.startReusableNode();
                        if (composer13.getInserting()) {
                            composer13.createNode(setKey3);
                        } else {
                            composer13.useNode();
                        }
                        x57.d(composer13, qz0.f, measurePolicy);
                        x57.d(composer13, qz0.e, compositionContextM3);
                        x57.b(composer13, iHashCodeHashCode3, qz0.g);
                        x57.c(composer13, qz0.h);
                        x57.d(composer13, qz0.d, contentModifierA3);
                        // The loop is wrapped in its own replaceable group. A change in the number
                        // of options then only affects slots inside this group, and the custom
                        // chip after it keeps its slot.
                        composer13.startReplaceGroup(-1857984393);
                        for (String str4 : (List<String>) SwitchRowHelper.options) {
                            // Each chip's handler is keyed on the holder, the Function1 and the
                            // option string. If the option at a given position changes, that
                            // position's handler is rebuilt with the new string.
                            boolean zI5 = composer13.changedInstance(viewModelHolder) | composer13.changed(function15) | composer13.changed(str4);
                            Object objT15 = composer13.rememberedValue();
                            if (zI5 || objT15 == empty) {
                                objT15 = new ActionHandler2(viewModelHolder, function15, str4, 15);
                                composer13.updateRememberedValue(objT15);
                            }
                            SwitchRowHelper.optionChip(str4, (Function0) objT15, null, composer13, 0);
                        }
                        composer13.endReplaceGroup();
                        // The custom chip comes after all option chips and gets a
                        // ConditionalAction bound to the holder and the custom callback.
                        boolean zI6 = composer13.changedInstance(viewModelHolder) | composer13.changed(actionCallback27);
                        Object objT16 = composer13.rememberedValue();
                        if (zI6 || objT16 == empty) {
                            objT16 = new ConditionalAction(viewModelHolder, actionCallback27, 1);
                            composer13.updateRememberedValue(objT16);
                        }
                        SwitchRowHelper.customOptionChip((Function0) objT16, null, composer13, 0);
                        composer13.endNode();
                    } else {
                        composer13.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 26:
                // Forwarding case whose argument order matches SwitchRowHelper.optionChip. It
                // renders one chip outside a row.
                SwitchRowHelper.optionChip((String) this.capture1, (Function0) this.capture2, (Modifier) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 27:
                h42.h((ReplyInfo) this.capture1, (Function0) this.capture2, (Modifier) this.capture3, (Composer) li, i62.I(1));
                return Unit.INSTANCE;
            case 28:
                {
                    // Case 28 captures two boxed frequencies, either of which may be null, and the
                    // MutableState holding the radio config state.
                    Double lowFrequency = (Double) this.capture1;
                    Double highFrequency = (Double) this.capture2;
                    State state = (MutableState) this.capture3;
                    int intValue = (Integer) obj;
                    boolean changed = (intValue & 3) != 2;
                    int force = intValue & 1;
                    ComposerImpl composer14 = (ComposerImpl) li;
                    if (composer14.shouldExecute(changed, force)) {
                        // An explicit frequencyLabel in the state wins. Otherwise the label is
                        // built from the two frequencies.
                        String label = ((RadioConfigState) state.getValue()).frequencyLabel;
                        if (label == null) {
                            if (lowFrequency != null && highFrequency != null) {
                                // Formats with the default locale, so the decimal mark follows the
                                // device setting. For example, 868.0 and 868.6 give "868.0-868.6
                                // MHz"; if either frequency is null the label is empty.
                                label = String.format("%.1f-%.1f MHz", Arrays.copyOf(new Object[]{lowFrequency, highFrequency}, 2));
                            } else {
                                label = "";
                            }
                        }
                        long color;
                        // The state is read again here. A non-null frequencyLabel, the same
                        // condition that chose it as the label, colors the text with the error
                        // color; a computed or empty label uses onSurfaceVariant.
                        if (((RadioConfigState) state.getValue()).frequencyLabel != null) {
                            composer14.startReplaceGroup(1399958598);
                            color = ColorSchemeColors.error((ColorScheme) composer14.consume(ut0.a));
                            composer14.endReplaceGroup();
                        } else {
                            composer14.startReplaceGroup(1400075003);
                            color = ColorSchemeColors.onSurfaceVariant((ColorScheme) composer14.consume(ut0.a));
                            composer14.endReplaceGroup();
                        }
                        gu6.b(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer14, 0, 0,
                                262138);
                    } else {
                        composer14.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                // Any selector outside 0 to 28 fails on the first call rather than at
                // construction. For example, an instance built with 29 throws
                // "ComposeLambdaContent case 29".
                throw new IllegalArgumentException("ComposeLambdaContent case " + i);
        }
    }

    /**
     * Stores onChange in capture2 and state in capture1, the slots from which cases 1, 13 and 22
     * read their Function1 and MutableState.
     */
    public ComposeLambdaContent(int i, Function1 onChange, MutableState state, Object extra) {
        // Unlike the generic constructors, this one sends the Function1 to capture2 and the
        // MutableState to capture1, so argument order does not match slot order.
        selector = i;
        capture2 = onChange;
        capture1 = state;
        capture3 = extra;
    }

    /**
     * The selector is always 23 here, and the trailing int is accepted but not stored.
     */
    public ComposeLambdaContent(SnackbarHostState state, Modifier modifier, Function2 content, int i) {
        selector = 23;
        this.capture3 = state;
        this.capture1 = modifier;
        this.capture2 = content;
    }

    /**
     * Generic form: the selector comes from the fourth argument and the three objects fill
     * capture1 to capture3 in order.
     */
    public ComposeLambdaContent(Object obj, Object obj2, Object obj3, int i) {
        selector = i;
        capture1 = obj;
        capture2 = obj2;
        capture3 = obj3;
    }

    /**
     * The first int argument is not stored; only the last int becomes the selector.
     */
    public ComposeLambdaContent(Object obj, Object obj2, Object obj3, int i, int i1) {
        selector = i1;
        capture1 = obj;
        capture2 = obj2;
        capture3 = obj3;
    }
}
