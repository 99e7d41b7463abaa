/*
 * Runs one of many small UI actions chosen by the integer kind, so one callback type can serve
 * many screens. Each instance carries three untyped slots, and run casts them to the types that
 * case expects. Together the cases build Room queries over announces, request location and
 * microphone permissions, share an identity export, start coroutines through j63.M, update Compose
 * state holders and retry a compare-and-set on a wizard state flow. Kinds with no case of their
 * own fall through to the default branch, which deletes a message.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;
import androidx.room.RoomRawQuery;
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
import androidx.room.util.StringUtil;
import kotlin.text.StringsKt;

public final class ActionDispatcher implements ActionCallback2 {
    /**
     * Picks the branch in run; any value with no case of its own runs the default message-delete
     * branch.
     */
    public final int kind ;
    /**
     * The three slots are plain Objects; their real types depend on kind, so a value given to the
     * wrong slot fails with a ClassCastException only when run executes.
     */
    public final  Object second;
    public final  Object first;
    public final  Object third;

    /**
     * The overloads take their arguments in different orders but store each by name, so the slot
     * that run reads depends on the parameter name, not on the argument's position.
     */
    public ActionDispatcher (
            int kind,
            Function1 second,
            MutableState third,
            Object first
    ){
        this.kind = kind;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * The argument order here is first, third, second, which differs from the third overload's
     * order.
     */
    public ActionDispatcher (
            Object first,
            MutableState third,
            MutableState second,
            int kind
    ){
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public ActionDispatcher (
            Object first,
            Object second,
            Object third,
            int kind
    ){
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Copies the fields into locals, switches on kind and returns Unit.INSTANCE, except in two
     * places: case 1 returns the built QueryFlow, and an unmatched filter value in case 10 returns
     * null.
     */
    @Override
    public final Object run() {
        QueryFlow part0;
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                View view = (View) first;
                Function1 function1 = (Function1) second;
                MutableState mutableFlag = (MutableState) third;
                view.performHapticFeedback(6);
                String string = StringsKt.trim((String)mutableFlag.getValue()).toString();
                // When isBlank holds for the processed text, null goes to the callback in its
                // place.
                if (StringsKt.isBlank(string)) {
                    string = null;
                }
                function1.invoke(string);

                return Unit.INSTANCE;
            // Picks one of four SQL texts by whether the node-type list is empty and whether the
            // search text is empty. Every variant joins peer_icons, drops PROPAGATION_NODE rows
            // whose stampCostFlexibility is NULL, and sorts newest lastSeenTimestamp first.
            case 1:
                ArrayList list = (ArrayList) first;
                Repository repository = (Repository) third;
                String string2 = (String) second;
                // With both filters, the SQL has one placeholder per list entry plus two more for
                // the LIKE terms on peerName and destinationHash. For example, a list of 2 node
                // types gives "IN (?,?)" and 4 bound values in total.
                if (!list.isEmpty() && string2.length() > 0) {
                    AnnounceDao localDataSource = repository.database;
                    int size = list.size();
                    StringBuilder builder = new StringBuilder("\n        SELECT\n            a.destinationHash,\n            a.peerName,\n            a.publicKey,\n            a.appData,\n            a.hops,\n            a.lastSeenTimestamp,\n            a.nodeType,\n            a.receivingInterface,\n            a.receivingInterfaceType,\n            a.aspect,\n            a.isFavorite,\n            a.favoritedTimestamp,\n            a.stampCost,\n            a.stampCostFlexibility,\n            a.peeringCost,\n            a.propagationTransferLimitKb,\n            pi.iconName as iconName,\n            pi.foregroundColor as iconForegroundColor,\n            pi.backgroundColor as iconBackgroundColor\n        FROM announces a\n        LEFT JOIN peer_icons pi ON a.destinationHash = pi.destinationHash\n        WHERE a.nodeType IN (");
                    // Room's appendPlaceholders writes size comma-separated question marks, so the
                    // IN list always matches the list's length.
                    StringUtil.appendPlaceholders(builder, size);
                    builder.append(")\n        AND (a.peerName LIKE '%' || ? || '%' OR a.destinationHash LIKE '%' || ? || '%')\n        AND (a.nodeType != 'PROPAGATION_NODE' OR a.stampCostFlexibility IS NOT NULL)\n        ORDER BY a.lastSeenTimestamp DESC\n        ");
                    String orderQuery = builder.toString();

                    part0 = new QueryFlow(new RoomRawQuery(orderQuery, new ParamBinder(list, size, string2, 0)), localDataSource, localDataSource.database, new String[]{"announces", "peer_icons"}, 0);
                } else if (!list.isEmpty()) {
                    // With node types but no search text, only the IN placeholders are appended
                    // and the LIKE clause is left out.
                    AnnounceDao localDataSource2 = repository.database;
                    StringBuilder builder2 = new StringBuilder("\n        SELECT\n            a.destinationHash,\n            a.peerName,\n            a.publicKey,\n            a.appData,\n            a.hops,\n            a.lastSeenTimestamp,\n            a.nodeType,\n            a.receivingInterface,\n            a.receivingInterfaceType,\n            a.aspect,\n            a.isFavorite,\n            a.favoritedTimestamp,\n            a.stampCost,\n            a.stampCostFlexibility,\n            a.peeringCost,\n            a.propagationTransferLimitKb,\n            pi.iconName as iconName,\n            pi.foregroundColor as iconForegroundColor,\n            pi.backgroundColor as iconBackgroundColor\n        FROM announces a\n        LEFT JOIN peer_icons pi ON a.destinationHash = pi.destinationHash\n        WHERE a.nodeType IN (");
                    StringUtil.appendPlaceholders(builder2, list.size());
                    builder2.append(")\n        AND (a.nodeType != 'PROPAGATION_NODE' OR a.stampCostFlexibility IS NOT NULL)\n        ORDER BY a.lastSeenTimestamp DESC\n        ");
                    String orderQuery2 = builder2.toString();

                    part0 = new QueryFlow(new RoomRawQuery(orderQuery2, new ListBinder(1, list)), localDataSource2, localDataSource2.database, new String[]{"announces", "peer_icons"}, 1);
                } else if (string2.length() > 0) {
                    // With search text but no node types, the IN clause is dropped and the SQL
                    // keeps only the two LIKE placeholders.
                    AnnounceDao localDataSource3 = repository.database;
                    String orderQuery3 = "\n        SELECT\n            a.destinationHash,\n            a.peerName,\n            a.publicKey,\n            a.appData,\n            a.hops,\n            a.lastSeenTimestamp,\n            a.nodeType,\n            a.receivingInterface,\n            a.receivingInterfaceType,\n            a.aspect,\n            a.isFavorite,\n            a.favoritedTimestamp,\n            a.stampCost,\n            a.stampCostFlexibility,\n            a.peeringCost,\n            a.propagationTransferLimitKb,\n            pi.iconName as iconName,\n            pi.foregroundColor as iconForegroundColor,\n            pi.backgroundColor as iconBackgroundColor\n        FROM announces a\n        LEFT JOIN peer_icons pi ON a.destinationHash = pi.destinationHash\n        WHERE (a.peerName LIKE '%' || ? || '%' OR a.destinationHash LIKE '%' || ? || '%')\n        AND (a.nodeType != 'PROPAGATION_NODE' OR a.stampCostFlexibility IS NOT NULL)\n        ORDER BY a.lastSeenTimestamp DESC\n        ";

                    part0 = new QueryFlow(new RoomRawQuery(orderQuery3, new AnnounceDeleter(string2, 3)), localDataSource3, localDataSource3.database, new String[]{"announces", "peer_icons"}, 3);
                } else {
                    // With neither filter, the SQL has no placeholders, and only the
                    // propagation-node rule and the sort order apply.
                    AnnounceDao localDataSource4 = repository.database;
                    String orderQuery4 = "\n        SELECT\n            a.destinationHash,\n            a.peerName,\n            a.publicKey,\n            a.appData,\n            a.hops,\n            a.lastSeenTimestamp,\n            a.nodeType,\n            a.receivingInterface,\n            a.receivingInterfaceType,\n            a.aspect,\n            a.isFavorite,\n            a.favoritedTimestamp,\n            a.stampCost,\n            a.stampCostFlexibility,\n            a.peeringCost,\n            a.propagationTransferLimitKb,\n            pi.iconName as iconName,\n            pi.foregroundColor as iconForegroundColor,\n            pi.backgroundColor as iconBackgroundColor\n        FROM announces a\n        LEFT JOIN peer_icons pi ON a.destinationHash = pi.destinationHash\n        WHERE (a.nodeType != 'PROPAGATION_NODE' OR a.stampCostFlexibility IS NOT NULL)\n        ORDER BY a.lastSeenTimestamp DESC\n        ";

                    part0 = new QueryFlow(new RoomRawQuery(orderQuery4, new RelayConfig(19)), localDataSource4, localDataSource4.database, new String[]{"announces", "peer_icons"}, 2);
                }

                return part0;
            // When enabled holds true, this only raises the flag in third. Otherwise it starts a
            // CoroutineAction on the provider's scope instead.
            case 6:
                ScopeProvider scopeProvider = (ScopeProvider) first;
                State enabled = (State) second;
                MutableState mutableFlag3 = (MutableState) third;
                if ((Boolean)enabled.getValue()) {

                    mutableFlag3.setValue(Boolean.TRUE);
                } else {
                    j63.M(ButtonComposable.coroutineScope(scopeProvider), null, null, new CoroutineAction(4, null, scopeProvider), 3);
                }

                return Unit.INSTANCE;
            case 7:
                IdentityExporter exporter = (IdentityExporter) first;
                Context context = (Context) second;
                State settings = (State) third;

                // The export uses the display name from the current settings value. A null result
                // means nothing is shared.
                String str = exporter.export(((SettingsState) settings.getValue()).displayName);
                if (str != null) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", str);
                    intent.setType("text/plain");
                    // The text goes out through a system chooser as a SEND intent of type
                    // text/plain. The context must be an Activity, or the cast below throws.
                    Intent createChooser = Intent.createChooser(intent, "Share Identity");
                    ((android.app.Activity) context).startActivity(createChooser);
                }
                return Unit.INSTANCE;
            // The selection goes into third and TRUE goes into second, whatever the local names
            // suggest.
            case 9:
                ValueHolder selection = (ValueHolder) first;
                MutableState spinnerExpanded = (MutableState) third;
                MutableState selectedItem = (MutableState) second;
                spinnerExpanded.setValue(selection);
                selectedItem.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 10:
                ContactsViewModelState network = (ContactsViewModelState) first;
                Services any = (Services) second;
                MutableState section = (MutableState) third;
                // Clears the search text only for the section that is currently selected: NETWORK
                // empties the flow on Services, and MY_CONTACTS empties the flow on the contacts
                // state.
                switch ((ContactFilter)section.getValue()) {
                    case NETWORK:
                        MutableStateFlow networkFlow = any.network;
                        networkFlow.setValue("");
                        break;
                    case MY_CONTACTS:
                        MutableStateFlow mutableStateFlow = network.contacts;
                        mutableStateFlow.setValue("");
                        break;
                    default:
                        n.b();
                        return null;
                }
                return Unit.INSTANCE;
            // The callback gets the entry before the open flag is set to FALSE.
            case 12:
                Function1 function2 = (Function1) second;
                ExportEntry listFlow = (ExportEntry) first;
                MutableState openFlag = (MutableState) third;
                function2.invoke(listFlow);
                openFlag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 13:
                Integer packetId = (Integer) first;
                dg5 manager = (dg5) second;
                SettingsPatch patch = (SettingsPatch) third;
                // A non-null id goes to manager.E. Otherwise the patch is written into the wizard
                // state.
                if (packetId != null) {
                    manager.E(packetId);
                } else {
                    MutableStateFlow wizardState = manager.e;
                    // This is a read, copy, compare-and-set loop. If another writer changes the
                    // flow between getValue and compareAndSet, the set fails, and the loop
                    // re-reads and rebuilds the copy on the newer value, so that write is not
                    // lost.
                    while (true) {
                        Object value;
                        WizardUiState copy;
                        value = wizardState.getValue();
                        copy = (WizardUiState)value;
                        Long databaseSize = patch.timestamp;
                        // Only the patch and its timestamp are supplied here. The trailing integer
                        // masks make the copy keep all other fields from the current value.
                        copy = WizardUiState.copy(copy, null, null, false, null, null, false, null, null, null, false, null, null, null, null, false, null, null, false, null, null, null, false, null, null, null, null, false, null, false, false, null, null, false, null, false, null, null, null, null, null, null, false, false, null, 0, databaseSize, patch, null, null, null, null, null, null, null, null, null, false, false, null, null, false, null, null, null, null, null, null, null, null, null, false, null, false, null, null, null, null, null, false, false, -1, -3145729, 16777215);
                        if (wizardState.compareAndSet(value, copy)) {
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            // Runs the action only when the flag in third is true. Otherwise it launches the
            // RECORD_AUDIO permission request and does not run the action.
            case 14:
                ActionCallback2 action2 = (ActionCallback2) first;
                ActivityResultLauncher deviceState = (ActivityResultLauncher) second;
                MutableState mutableFlag4 = (MutableState) third;
                if ((Boolean)mutableFlag4.getValue()) {
                    action2.run();
                } else {
                    deviceState.launch("android.permission.RECORD_AUDIO");
                }
                return Unit.INSTANCE;
            // Answers only when the flag in third is true. Otherwise it logs and requests
            // RECORD_AUDIO, and does not answer.
            case 15:
                SettingsController settingsController = (SettingsController) first;
                ActivityResultLauncher deviceState2 = (ActivityResultLauncher) second;
                MutableState mutableFlag5 = (MutableState) third;
                if (((Boolean)mutableFlag5.getValue())) {
                    settingsController.answer();
                } else {
                    Log.i("IncomingCallScreen", "\ud83d\udcde Requesting microphone permission to answer...");
                    deviceState2.launch("android.permission.RECORD_AUDIO");
                }
                return Unit.INSTANCE;
            // Stores the record in third and clears second to null.
            case 16:
                InterfaceRecord interfaceRecord = (InterfaceRecord) first;
                MutableState mutableFlag6 = (MutableState) third;
                MutableState mutableFlag7 = (MutableState) second;
                mutableFlag6.setValue(interfaceRecord);
                mutableFlag7.setValue(null);
                return Unit.INSTANCE;
            // Starts the bond request on the holder's coroutine scope with the record's id, then
            // clears the dialog state without waiting for the coroutine.
            case 17:
                RepositoryHolder repositoryHolder = (RepositoryHolder) first;
                InterfaceRecord list3 = (InterfaceRecord) second;
                MutableState showBondDialog = (MutableState) third;
                j63.M(ButtonComposable.coroutineScope(repositoryHolder), null, null, new RequestBondCoroutine(repositoryHolder, list3.id, null, 1), 3);
                showBondDialog.setValue(null);
                return Unit.INSTANCE;
            // When location is not granted, it requests permissions and does not move the map.
            // When it is granted, it moves the camera only if both a location and a map are
            // present.
            case 22:
                ActivityResultLauncher deviceState3 = (ActivityResultLauncher) first;
                MutableState mutableFlag8 = (MutableState) third;
                MutableState mutableFlag9 = (MutableState) second;
                if (!((LocationState)mutableFlag8.getValue()).granted) {

                    List<String> permissions2;
                    // On API 31 and above, fine and coarse location are requested together. Below
                    // that, only fine location is asked for.
                    if (Build.VERSION.SDK_INT >= 31) {
                        permissions2 = ListFactory.listOf(new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
                    }
                    else {
                        permissions2 = ListFactory.singletonList("android.permission.ACCESS_FINE_LOCATION");
                    }
                    deviceState3.launch((String[])permissions2.toArray(new String[0]));
                } else {
                    Location value2 = ((LocationState)mutableFlag8.getValue()).location;
                    if (value2 != null) {
                        org.maplibre.android.maps.MapLibreMap f = (org.maplibre.android.maps.MapLibreMap)mutableFlag9.getValue();
                        if (f != null) {
                            LatLng latLng = new LatLng(value2.getLatitude(), value2.getLongitude());
                            // Animates to the last known location at zoom 15.0.
                            f.animateCamera(org.maplibre.android.camera.CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 15.0, -1.0, -1.0, null)));
                        }
                    }
                }
                return Unit.INSTANCE;
            // checkSelfPermission returns 0 for granted, so the request runs only when both fine
            // and coarse location are denied. If either one is granted, the coroutine starts
            // instead.
            case 23:
                Context context2 = (Context) first;
                ActivityResultLauncher onRequest = (ActivityResultLauncher) second;
                MapViewModel viewModel = (MapViewModel) third;

                List<String> allLocationPermissions;

                if (ContextCompat.checkSelfPermission(context2, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context2, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        allLocationPermissions = ListFactory.listOf(new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
                    }
                    else {
                        allLocationPermissions = ListFactory.singletonList("android.permission.ACCESS_FINE_LOCATION");
                    }
                    onRequest.launch((String[])allLocationPermissions.toArray(new String[0]));
                } else {
                    j63.M(ButtonComposable.coroutineScope(viewModel), null, null, new MapViewModelCoroutine(viewModel, null, 17), 3);
                }
                return Unit.INSTANCE;
            // Runs the callback and resets the view model before the permission request. The
            // request is launched every time, whatever the current grant state.
            case 24:
                ActionCallback2 onGranted2 = (ActionCallback2) first;
                MapViewModel viewModel2 = (MapViewModel) second;
                ActivityResultLauncher onRequest2 = (ActivityResultLauncher) third;
                onGranted2.run();
                viewModel2.reset();
                List p3;
                if (Build.VERSION.SDK_INT >= 31) {
                    p3 = ListFactory.listOf(new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
                }
                else {
                    p3 = ListFactory.singletonList("android.permission.ACCESS_FINE_LOCATION");
                }
                onRequest2.launch((String[])p3.toArray(new String[0]));
                return Unit.INSTANCE;
            // The callback gets the marker's id, and then the state in third is cleared to null.
            case 25:
                Function1 function3 = (Function1) second;
                MarkerRef marker = (MarkerRef) first;
                MutableState mutableFlag10 = (MutableState) third;
                function3.invoke(marker.id);
                mutableFlag10.setValue(null);
                return Unit.INSTANCE;
            // The log shows at most the first 16 characters of the id. The dialog state is cleared
            // right after the delete coroutine is started, without waiting for it to finish.
            case 26:
                MapViewModel viewModel3 = (MapViewModel) first;
                MarkerRef list4 = (MarkerRef) second;
                MutableState showInfoDialog = (MutableState) third;
                final String id = list4.id;
                Log.d("MapViewModel", "Deleting marker for: ".concat(StringsKt.take(id, 16)));
                j63.M(ButtonComposable.coroutineScope(viewModel3), null, null, new SuspendBlockContinuation(viewModel3, id, null, 0), 3);
                showInfoDialog.setValue(null);
                return Unit.INSTANCE;
            // The text is trimmed, and an empty result is passed as null. For example, "  " gives
            // null and " 8080 " gives "8080"; the value goes out with the row's label as the key.
            case 27:
                SwitchRow boolState = (SwitchRow) first;
                String number = (String) second;
                SuspendFunction2 onIntSettingChange = (SuspendFunction2) third;
                String key = ((RowState)boolState).label;
                String value3 = StringsKt.trim(number).toString();

                String finalPortStr;
                if (value3.length() <= 0) {
                    finalPortStr = null;
                } else {
                    finalPortStr = value3;
                }
                onIntSettingChange.invoke(key, finalPortStr);
                return Unit.INSTANCE;
            case 28:
                ActivityResultLauncher launcher = (ActivityResultLauncher) first;
                Context context3 = (Context) second;
                MutableState push = (MutableState) third;
                try {
                    launcher.launch(new String[]{"*/*"});
                } catch (ActivityNotFoundException cause) {
                    Log.w("MessagingScreen", "No file manager found", cause);
                    Toast.makeText(context3, context3.getString(R.string.error_no_file_manager), 0).show();
                }
                // Runs after the try in both outcomes, so the picker state always goes back to
                // NONE.
                push.setValue(PickerState.NONE);
                return Unit.INSTANCE;
            // Every kind with no case above lands here. The flag in third is lowered first, before
            // the conversation check.
            default:
                final MessagingViewModel host = (MessagingViewModel) first;
                final MessageRecord state = (MessageRecord) second;
                ((MutableState)third).setValue(Boolean.FALSE);
                final String id2 = state.id;
                final String value5 = (String)host.activeConversation.getValue();
                // With no active conversation, no delete coroutine starts and only an error is
                // logged.
                if (value5 == null) {
                    Log.e("MessagingViewModel", "Cannot delete message: no active conversation");
                }
                else {
                    j63.M(ButtonComposable.coroutineScope(host), null, null, new DeleteCoroutine(null, host, id2, value5), 3);
                }
                // The refresh runs in both branches, and it runs right after the coroutine is
                // started, not after the delete finishes.
                host.refresh();
                return Unit.INSTANCE;

        }
    }
}
