/*
 * A single Function1 class serves many unrelated one-argument callbacks. The caseIndex fixed at
 * construction picks a branch in invoke. Three untyped capture slots hold that branch's context,
 * and invoke casts the argument to whatever that branch expects. Branches fill Compose lazy lists,
 * update filter and search state, run a SQLite contact update, handle permission results, open
 * links, edit checkbox values and react to focus changes. Most return Unit. Case 17 returns the
 * router's result. Enum branches that hit an unmatched value return null after Fail.fail.
 */
package unnamed;

import android.content.Context;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import network.columba.app.rns.host.ReticulumService;
import network.reticulum.link.Link;
import network.reticulum.link.RequestReceipt;
import network.reticulum.lxmf.LXMRouter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlin.collections.EmptySet;
import kotlin.collections.EmptyList;
import androidx.compose.runtime.MutableState;
import androidx.compose.material3.SheetState;
import androidx.compose.animation.core.Animatable;
import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.runtime.State;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.focus.FocusState;

public final class LambdaDispatcher implements Function1 {
    /**
     * Chooses the branch that invoke runs. Any value without its own case, including 29, falls
     * through to the default branch.
     */
    public final int caseIndex;
    /**
     * The three capture slots hold whatever each branch needs, and their types differ per case.
     * invoke recovers them by casting, so a slot filled with the wrong type throws
     * ClassCastException only when the callback fires.
     */
    public final Object captureC;
    public final Object captureB;
    public final Object captureD;

    /**
     * Arguments arrive in slot order c, b, d, which is not the field declaration order. Callers
     * must put each capture in the slot its case reads.
     */
    public LambdaDispatcher(Object c, Object b, Object d, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captureC = c;
        this.captureB = b;
        this.captureD = d;
    }

    /**
     * Fills the slots for case 25: the dialog state goes to c, the expanded-link state to b and
     * the action to d, matching what that branch reads.
     */
    public LambdaDispatcher(ActionCallback2 action, MutableState showDialogState,
                            MutableState hadExpandedLinkState) {
        this(showDialogState, hadExpandedLinkState, action, 25);
    }

    /**
     * Fills the slots for case 4: the open state becomes c (the current input), the text callback
     * becomes b (called as onSubmit) and the partial state becomes d.
     */
    public LambdaDispatcher(Function1 onTextChanged, MutableState isOpenState,
                            MutableState currentPartialState) {
        this(isOpenState, onTextChanged, currentPartialState, 4);
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0: {
                // Wraps the indication callback in an observer and registers it on the owner's
                // lifecycle. It then returns an object that keeps the press handler, the owner and
                // that registered observer together.
                LifecycleOwner gestureHandler = (LifecycleOwner) this.captureC;
                Function1 indicationHost = (Function1) this.captureB;
                ActionCallback2 pressEventHandler = (ActionCallback2) this.captureD;
                DisposableEffectScope delegateScopeImpl = (DisposableEffectScope) obj;
                GestureOwner delegatingNode2 = new GestureOwner(0, indicationHost);
                gestureHandler.getLifecycle().addObserver(delegatingNode2);
                return new ClickableComposable(pressEventHandler, gestureHandler, delegatingNode2, 0);
            }
            case 1: {
                Set set = (Set) this.captureC;
                Function1 catchLinks = (Function1) this.captureB;
                Function1 refreshInterrupter = (Function1) this.captureD;
                ConnectionMode it = (ConnectionMode) obj;
                // Clicking the only selected mode resets the filter to all three peer types and
                // passes true. For example, with set {PEER}, clicking PEER yields {PEER, NODE,
                // PROPAGATION_NODE}.
                if (Comparisons.areEqual(set, ComposeUtils.setOf(it))) {
                    catchLinks.invoke(ListUtils.toSet(new PeerType[]{PeerType.PEER, PeerType.NODE, PeerType.PROPAGATION_NODE}));
                    refreshInterrupter.invoke(Boolean.TRUE);
                } else {
                    // Otherwise each mode selects its single peer type and passes false. AUDIO is
                    // the exception: it clears the type set and passes true.
                    switch (it) {
                        case PEER:
                            catchLinks.invoke(ComposeUtils.setOf(PeerType.PEER));
                            refreshInterrupter.invoke(Boolean.FALSE);
                            break;
                        case NODE:
                            catchLinks.invoke(ComposeUtils.setOf(PeerType.NODE));
                            refreshInterrupter.invoke(Boolean.FALSE);
                            break;
                        case RELAY:
                            catchLinks.invoke(ComposeUtils.setOf(PeerType.PROPAGATION_NODE));
                            refreshInterrupter.invoke(Boolean.FALSE);
                            break;
                        case AUDIO:
                            catchLinks.invoke(EmptySet.INSTANCE);
                            refreshInterrupter.invoke(Boolean.TRUE);
                            break;
                        default:
                            Fail.fail();
                            return null;
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                List list = (List) this.captureC;
                Context context = (Context) this.captureD;
                Function1 onEvent = (Function1) this.captureB;
                LazyGridScope lazyListScope = (LazyGridScope) obj;
                KeyGetter keyGetter = new KeyGetter(19);
                // Declares one grid item per list element. The providers built over the same list
                // supply per-index lambdas, and the binder renders each index with the context and
                // the event callback.
                int size = list.size();
                ItemProvider itemProvider = new ItemProvider(keyGetter, 2, list);
                KeyProvider keyProvider = new KeyProvider(2, list);
                ItemBinder itemBinder = new ItemBinder(list, context, onEvent, 0);
                ComposableLambda2 composableLambdaImpl = new ComposableLambda2(itemBinder, true, -1117249557);
                lazyListScope.items(size, itemProvider, null, keyProvider, composableLambdaImpl);
                return Unit.INSTANCE;
            }
            case 4: {
                Function1 onSubmit = (Function1) this.captureB;
                MutableState currentInputState = (MutableState) this.captureC;
                MutableState currentIdentifierState = (MutableState) this.captureD;
                TextFieldValue adapter = (TextFieldValue) obj;
                currentInputState.setValue(adapter);
                // The whole field value is stored first, then the previous identifier is compared
                // with the new text. onSubmit fires only when the text differs, so edits that
                // change only the cursor or selection do not resubmit.
                boolean stringChanged = Comparisons.areEqual((String) currentIdentifierState.getValue(), adapter.getText());
                AnnotatedString result = adapter.getAnnotatedString();
                currentIdentifierState.setValue(result.getText());
                if (!stringChanged) {
                    onSubmit.invoke(result.getText());
                }
                return Unit.INSTANCE;
            }
            case 6: {
                State contactsState = (State) this.captureC;
                ListHolder adapter2 = (ListHolder) this.captureB;
                MutableState selectedContactState = (MutableState) this.captureD;
                LazyListScope lazyListScope2 = (LazyListScope) obj;
                // Reads the contacts state inside the builder, so items are laid out from its
                // current value, one per contact. Selection is passed to the binder through the
                // selected-contact state.
                List contacts = (List) contactsState.getValue();
                ItemKeyProvider keyGetter2 = new ItemKeyProvider(0);
                int size2 = contacts.size();
                ItemProvider itemProvider2 = new ItemProvider(keyGetter2, 6, contacts);
                KeyProvider keyProvider2 = new KeyProvider(4, contacts);
                ItemBinder itemBinder2 = new ItemBinder(contacts, adapter2, selectedContactState, 1);
                ComposableLambda2 composableLambdaImpl2 = new ComposableLambda2(itemBinder2, true, 802480018);
                lazyListScope2.items(size2, itemProvider2, keyProvider2, composableLambdaImpl2);
                return Unit.INSTANCE;
            }
            case 7: {
                byte[] publicKeyBlob = (byte[]) this.captureC;
                String destinationHash = (String) this.captureB;
                String identityHash = (String) this.captureD;
                SQLiteConnection it2 = (SQLiteConnection) obj;
                // Sets the public key and marks the contact ACTIVE, but only for rows matching
                // both the destination hash and the identity hash. Parameters are 1-based and
                // bound in placeholder order.
                SQLiteStatement smt = it2.prepare("\n        UPDATE contacts\n        SET publicKey = ?, status = ?\n        WHERE destinationHash = ? AND identityHash = ?\n        ");
                try {
                    smt.bindBlob(1, publicKeyBlob);
                    smt.bindText(2, "ACTIVE");
                    smt.bindText(3, destinationHash);
                    smt.bindText(4, identityHash);
                    smt.step();
                } finally {
                    smt.close();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                ContactsViewModelState chatViewModel = (ContactsViewModelState) this.captureC;
                Services urlCacheManager = (Services) this.captureB;
                MutableState contactFilter = (MutableState) this.captureD;
                String it3 = (String) obj;
                // Sanitizes the query in four steps. It trims, drops every character matched by
                // \p{C} (tabs and newlines included), collapses the remaining whitespace runs to
                // one space, and keeps at most 200 characters. For example, "a\tb   c" becomes "ab
                // c".
                String trimmed = StringUtils.trim(it3).toString();
                Pattern controlPattern = Pattern.compile("\\p{C}");
                String withoutControls = controlPattern.matcher(trimmed).replaceAll("");
                Pattern whitespacePattern = Pattern.compile("\\s+");
                String singleLine = whitespacePattern.matcher(withoutControls).replaceAll(" ");
                String limited = StringUtils.take(200, singleLine);
                ContactFilter currentFilter = (ContactFilter) contactFilter.getValue();
                // The active filter decides which flow receives the query, so a search under one
                // filter leaves the other flow's query untouched.
                switch (currentFilter) {
                    case MY_CONTACTS: {
                        MutableStateFlow contactsQuery = chatViewModel.contacts;
                        contactsQuery.getClass();
                        contactsQuery.setValue(limited);
                        break;
                    }
                    case NETWORK: {
                        MutableStateFlow networkQuery = urlCacheManager.network;
                        networkQuery.getClass();
                        networkQuery.setValue(limited);
                        break;
                    }
                    default:
                        Fail.fail();
                        return null;
                }
                return Unit.INSTANCE;
            }
            case 13: {
                List devices = (List) this.captureC;
                UsbDeviceInfo adapter5 = (UsbDeviceInfo) this.captureD;
                Function1 onSelect = (Function1) this.captureB;
                LazyListScope lazyListScope3 = (LazyListScope) obj;
                DeviceKeySelector keyGetter3 = new DeviceKeySelector(1);
                // Same item pattern as the contacts list, here over USB devices, with the selected
                // device and the onSelect callback handed to the binder.
                int size4 = devices.size();
                ItemProvider itemProvider3 = new ItemProvider(keyGetter3, 15, devices);
                KeyProvider keyProvider3 = new KeyProvider(9, devices);
                ItemBinder itemBinder3 = new ItemBinder(devices, adapter5, onSelect, 4);
                ComposableLambda2 composableLambdaImpl3 = new ComposableLambda2(itemBinder3, true, 802480018);
                lazyListScope3.items(size4, itemProvider3, keyProvider3, composableLambdaImpl3);
                return Unit.INSTANCE;
            }
            case 15: {
                IdentityViewModel result2 = (IdentityViewModel) this.captureC;
                Recipient action2 = (Recipient) this.captureB;
                MutableState expandedFieldIndexState = (MutableState) this.captureD;
                String it6 = (String) obj;
                String id = action2.hash;
                // Launches resolution in the view model scope with the recipient hash and the
                // entered text. The expanded field is cleared at once, without waiting for the
                // coroutine.
                CoroutineLauncher.launch(ButtonComposable.viewModelScope(result2), null, null, new ResolveAction(result2, id, it6, null, 3), 3);
                expandedFieldIndexState.setValue(null);
                return Unit.INSTANCE;
            }
            case 16: {
                Context target2 = (Context) this.captureC;
                RepositoryHolder viewModel = (RepositoryHolder) this.captureB;
                InterfaceRecord interfaceConfig = (InterfaceRecord) this.captureD;
                boolean testEnabled = (Boolean) obj;
                List requiredPermissions;
                boolean allGranted;
                Context typedContext = target2;
                // API 31 and later check the runtime Bluetooth scan, connect and advertise
                // permissions. Older levels check legacy Bluetooth, Bluetooth admin and fine
                // location.
                if (Build.VERSION.SDK_INT >= 31) {
                    requiredPermissions = ListFactory.listOf(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"});
                } else {
                    requiredPermissions = ListFactory.listOf(new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.ACCESS_FINE_LOCATION"});
                }
                List perms2 = requiredPermissions;
                if (perms2.isEmpty()) {
                    allGranted = true;
                } else {
                    allGranted = true;
                    // allGranted stays true only if checkSelfPermission returns 0 (granted) for
                    // each entry. The loop stops at the first permission that is not granted.
                    Iterator it4 = perms2.iterator();
                    while (true) {
                        if (it4.hasNext()) {
                            String p2 = (String) it4.next();
                            if (PermissionUtils.checkSelfPermission(typedContext, p2) != 0) {
                                allGranted = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                long behavior = interfaceConfig.id;
                // Hands the toggle value, the permission result and the interface id to a scan
                // task launched in the view model scope.
                CoroutineLauncher.launch(ButtonComposable.viewModelScope(viewModel), null, null, new ScanTask(testEnabled, viewModel, allGranted, behavior, null), 3);
                return Unit.INSTANCE;
            }
            case 17: {
                LXMRouter protocol = (LXMRouter) this.captureC;
                Link link = (Link) this.captureB;
                List attachedOutgoingPackages = (List) this.captureD;
                // Unlike the other branches, this one returns whatever the router computes for
                // this receipt, link and outgoing package list.
                return LXMRouter.handleRequestReceipt(protocol, link, attachedOutgoingPackages, (RequestReceipt) obj);
            }
            case 18: {
                Context activity = (Context) this.captureC;
                SharedPreferences prefs = (SharedPreferences) this.captureB;
                MutableState showPermissionDeniedState = (MutableState) this.captureD;
                Map results = (Map) obj;
                Context typedContext2 = activity;
                // Below API 31 the required list is empty, so no result can match and the BLE
                // restart step never runs.
                List requiredAndroidPerms = Build.VERSION.SDK_INT >= 31 ? ListFactory.listOf(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"}) : EmptyList.INSTANCE;
                Map grantedAndroidPerms = new LinkedHashMap();
                // Keeps only entries that are both required and granted. A single such grant is
                // enough to send the RESTART_BLE intent to the service.
                Iterator it5 = results.entrySet().iterator();
                while (it5.hasNext()) {
                    Map.Entry entry = (Map.Entry) it5.next();
                    String key = (String) entry.getKey();
                    boolean isGranted = ((Boolean) entry.getValue()).booleanValue();
                    if (requiredAndroidPerms.contains(key) && isGranted) {
                        grantedAndroidPerms.put(entry.getKey(), entry.getValue());
                    }
                }
                if (!grantedAndroidPerms.isEmpty()) {
                    Log.d("ColumbaNavigation", "BLE permissions granted, restarting BLE interface");
                    Intent restartIntent = new Intent(typedContext2, (Class<?>) ReticulumService.class);
                    restartIntent.setAction("network.columba.app.RESTART_BLE");
                    typedContext2.startService(restartIntent);
                }
                Iterable grantResults = results.values();
                boolean allGranted;
                // An empty result map counts as all granted, so no denial state is set. Otherwise
                // one false value raises the denial flag and records in preferences that the
                // request was made.
                if ((grantResults instanceof Collection) && ((Collection) grantResults).isEmpty()) {
                    allGranted = true;
                } else {
                    allGranted = true;
                    Iterator it7 = grantResults.iterator();
                    while (true) {
                        if (it7.hasNext()) {
                            if (!((Boolean) it7.next()).booleanValue()) {
                                allGranted = false;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (!allGranted) {
                    Log.d("ColumbaNavigation", "Some permissions denied");
                    showPermissionDeniedState.setValue(Boolean.TRUE);
                    SharedPreferences sharedPreferences = prefs;
                    sharedPreferences.edit().putBoolean("hasRequestedBluetoothPermissions", true).apply();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                MessagingViewModel viewModel2 = (MessagingViewModel) this.captureC;
                Context context3 = (Context) this.captureB;
                MutableState panelState = (MutableState) this.captureD;
                Uri uri = (Uri) obj;
                // Forwards the picked URI together with the context to the view model.
                viewModel2.handleUri(context3, uri);
                // The image panel closes only after handleUri returns.
                panelState.setValue(SheetPanel.NONE);
                return Unit.INSTANCE;
            }
            case 20: {
                ListCallbackHost viewModel3 = (ListCallbackHost) this.captureC;
                ProgressState field = (ProgressState) this.captureB;
                MutableState editState = (MutableState) this.captureD;
                String newValue = (String) obj;
                // Writes the edited value under the field's key, closes the editor, then calls
                // refresh once the write call has returned.
                viewModel3.updateField(field.key, newValue);
                editState.setValue(Boolean.FALSE);
                viewModel3.refresh();
                return Unit.INSTANCE;
            }
            case 21: {
                MessagingViewModel viewModel4 = (MessagingViewModel) this.captureC;
                CoroutineScope scope2 = (CoroutineScope) this.captureB;
                Context context4 = (Context) this.captureD;
                List uris = (List) obj;
                Iterator it8 = uris.iterator();
                // Sets importing to true for each URI before launching that URI's import as a
                // separate coroutine on the IO dispatcher. An empty list changes nothing.
                while (it8.hasNext()) {
                    Uri uri2 = (Uri) it8.next();
                    MutableStateFlow importingState = viewModel4.importing;
                    Boolean bool3 = Boolean.TRUE;
                    importingState.getClass();
                    importingState.setValue(bool3);
                    Dispatchers dispatcherContext = Dispatchers.INSTANCE;
                    CoroutineLauncher.launch(scope2, DispatchersIo.IO, null, new TelemetryResponseCoroutine(context4, uri2, viewModel4, null, 17), 2);
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Map pathToIndexMap = (Map) this.captureC;
                CoroutineScope scope3 = (CoroutineScope) this.captureB;
                LazyListState adapter6 = (LazyListState) this.captureD;
                String path = (String) obj;
                // A path missing from the map yields null and the call does nothing. Otherwise a
                // coroutine in the given scope updates the list state with that index.
                Number index = (Integer) pathToIndexMap.get(path);
                if (index != null) {
                    int i4 = index.intValue();
                    CoroutineLauncher.launch(scope3, null, null, new SuspendingUpdateLambda(adapter6, i4, null), 3);
                }
                return Unit.INSTANCE;
            }
            case 23: {
                AnnotatedString parsedBlocks = (AnnotatedString) this.captureC;
                SuspendFunction2 onNavigate = (SuspendFunction2) this.captureB;
                Context context5 = (Context) this.captureD;
                int it12 = (Integer) obj;
                // Looks up annotations covering the clicked offset. A "link" annotation takes
                // priority over a "weblink" at the same position.
                AnnotatedString.Range linkSeg = (AnnotatedString.Range) CollectionUtils.firstOrNull(parsedBlocks.getStringAnnotations("link", it12, it12));
                if (linkSeg != null) {
                    List linkParts = StringUtils.split((CharSequence) linkSeg.getItem(), new String[]{"\u001f"}, 0, 6);
                    onNavigate.invoke(linkParts.get(0), CollectionUtils.last(linkParts));
                } else {
                    AnnotatedString.Range webSeg = (AnnotatedString.Range) CollectionUtils.firstOrNull(parsedBlocks.getStringAnnotations("weblink", it12, it12));
                    if (webSeg != null) {
                        // Starting the view activity can throw, for example when nothing handles
                        // the URL. The exception is logged and a short toast is shown instead of
                        // propagating.
                        try {
                            Intent openUrl = new Intent("android.intent.action.VIEW", UrlUtils.parse((String) webSeg.getItem()));
                            context5.startActivity(openUrl);
                        } catch (Exception e) {
                            Log.w("MicronComposables", "Unable to open link: " + webSeg.getItem(), e);
                            Toast.makeText(context5, "Unable to open link", 0).show();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 24: {
                Map setFieldValue = (Map) this.captureC;
                FieldElement item = (FieldElement) this.captureB;
                SuspendFunction2 adapter7 = (SuspendFunction2) this.captureD;
                boolean isChecked = (Boolean) obj;
                String name = item.name;
                String optionName = item.option;
                // Checkbox groups store their selected options as one comma-joined string per
                // field name. A missing entry counts as empty.
                String currentValue = (String) setFieldValue.get(name);
                if (currentValue == null) {
                    currentValue = "";
                }
                Iterable parts = StringUtils.split(currentValue, new String[]{","}, 0, 6);
                Collection nonEmptyParts = new ArrayList();
                // Empty pieces are dropped, so stray commas disappear. For example, "a,,b" with c
                // checked becomes "a,b,c", and unchecking a from "a,b" gives "b".
                for (Object element : parts) {
                    String part = (String) element;
                    if (part.length() > 0) {
                        nonEmptyParts.add(element);
                    }
                }
                ArrayList mutableSetOf = new ArrayList((List) nonEmptyParts);
                if (isChecked) {
                    // The contains check keeps an option from being added twice. remove deletes
                    // only its first occurrence.
                    if (!mutableSetOf.contains(optionName)) {
                        mutableSetOf.add(optionName);
                    }
                } else {
                    mutableSetOf.remove(optionName);
                }
                String str = CollectionUtils.joinToString(mutableSetOf, ",", null, null, null, 62);
                adapter7.invoke(name, str);
                return Unit.INSTANCE;
            }
            case 25: {
                ActionCallback2 onCollapsed = (ActionCallback2) this.captureD;
                MutableState isVisibleState = (MutableState) this.captureC;
                MutableState expandedState = (MutableState) this.captureB;
                Boolean bool4 = Boolean.FALSE;
                // Hides the dialog every time. The collapse callback runs only if the expanded
                // state was true, and that state is cleared before the callback runs.
                isVisibleState.setValue(bool4);
                if (((Boolean) expandedState.getValue()).booleanValue()) {
                    expandedState.setValue(bool4);
                    onCollapsed.run();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                List peers = (List) this.captureC;
                BleManager ble = (BleManager) this.captureB;
                ListState contactState = (ListState) this.captureD;
                LazyListScope lazyListScope4 = (LazyListScope) obj;
                PeerList keyGetter4 = new PeerList(17);
                // Same item pattern over the peer list, with the BLE manager and contact list
                // state handed to the binder for each row.
                int size5 = peers.size();
                ItemProvider itemProvider4 = new ItemProvider(keyGetter4, 23, peers);
                KeyProvider keyProvider4 = new KeyProvider(14, peers);
                ItemBinder itemBinder4 = new ItemBinder(peers, ble, contactState, 7);
                ComposableLambda2 composableLambdaImpl4 = new ComposableLambda2(itemBinder4, true, 802480018);
                lazyListScope4.items(size5, itemProvider4, keyProvider4, composableLambdaImpl4);
                return Unit.INSTANCE;
            }
            case 28: {
                DownloadState protocol2 = (DownloadState) this.captureC;
                ObjectRef msgManager = (ObjectRef) this.captureB;
                CountDownLatch latch = (CountDownLatch) this.captureD;
                // Failure path of a page request. It marks the status "failed", stores the error
                // text in the shared reference, then releases the latch so the waiting thread can
                // read that text.
                Log.w("NativeReticulumProtocol", "NomadNet: page request FAILED callback");
                MutableStateFlow statusState = protocol2.status;
                statusState.getClass();
                statusState.setValue("failed");
                msgManager.element = "Page request failed";
                // Counting down last ensures the status and message are written before the waiter
                // resumes.
                latch.countDown();
                return Unit.INSTANCE;
            }
            default: { // index 29
                String currentRoute = (String) this.captureC;
                MutableState isInMainScreen = (MutableState) this.captureB;
                MutableState isFetchingState = (MutableState) this.captureD;
                FocusState visibility = (FocusState) obj;
                // Focus gained while the flag is false sets the flag and selects the whole route
                // text; for example, "abc" gets selection 0 to 3, and a null route becomes empty.
                // Focus lost while the flag is set clears it. Repeated events in the same state do
                // nothing.
                if (visibility.isFocused() && !((Boolean) isInMainScreen.getValue()).booleanValue()) {
                    isInMainScreen.setValue(Boolean.TRUE);
                    if (currentRoute == null) {
                        currentRoute = "";
                    }
                    isFetchingState.setValue(TextFieldValues.selected(currentRoute, 0, currentRoute.length()));
                } else if (!visibility.isFocused() && ((Boolean) isInMainScreen.getValue()).booleanValue()) {
                    isInMainScreen.setValue(Boolean.FALSE);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Generic slot mapping for whichever case arg1 names: items go to c, the focus callback to b
     * and the key to d.
     */
    public LambdaDispatcher(List items, Object key, Function1 onFocused, int arg1) {
        this(items, onFocused, key, arg1);
    }
}
