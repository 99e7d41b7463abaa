/*
 * Bundles many small UI event handlers into one ActionCallback2: each constructor stores an action
 * code in kind and up to four captured objects, and run() switches on kind, casts those slots back
 * to their real types and carries out that action, returning Unit.INSTANCE. The actions update
 * Compose MutableState flags, call other callbacks, launch coroutines through CoroutineLauncher,
 * check runtime permissions, start a share chooser or copy text to the clipboard. The slots are
 * final, so every run() repeats the same action on the same captured objects, reading whatever the
 * state holders contain at that moment. The caller must pair a kind with objects of the types its
 * case casts to, or run() throws ClassCastException.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.util.List;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function1;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;

public final class MultiTask implements ActionCallback2 {
   // Selects which action run() performs; the other fields hold that action's captured values.
   public final int kind;
   /**
    * What each slot holds depends on kind; for kind 13, first is the callback to run, second the
    * Context, third the request flag and fourth the rationale flag.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   /**
    * Always kind 13: the notification-permission gate, which runs the callback only when no
    * permission request is needed.
    */
   public MultiTask(ActionCallback2 first, Context second, MutableState fourth, MutableState third) {
      this.kind = 13;
      this.first = first;
      this.second = second;
      this.fourth = fourth;
      this.third = third;
   }

   @Override
   public final Object run() {
      // Kinds 9, 14 and 15, and any kind not listed, have no case of their own and fall through to
      // default.
      switch (this.kind) {
         case 0: {
            BlockViewModel viewModel = (BlockViewModel) first;
            BlockedPeer peer = (BlockedPeer) third;
            Context context = (Context) second;
            MutableState blockedHashFlow = (MutableState) fourth;

            // The unblock runs asynchronously in the view model's scope, so the state reset and
            // toast below happen at once, before it finishes.
            CoroutineLauncher.launch(ButtonComposable.scopeOf(viewModel), null, null, new UnblockAction(viewModel, peer, null, 19), 3);
            blockedHashFlow.setValue(null);
            String label = peer.displayName;
            if (label == null) {
               // A peer without a display name is labelled by StringUtils.truncate(16, hash)
               // instead.
               label = StringUtils.truncate(16, peer.hash);
            }

            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, "Unblocked ".concat(label), 0).show();
            return Unit.INSTANCE;
         }
         case 1: {
            ScrollTargets targets = (ScrollTargets) first;
            FloatAnimator topAnimator = (FloatAnimator) third;
            FloatAnimator midAnimator = (FloatAnimator) second;
            FloatAnimator bottomAnimator = (FloatAnimator) fourth;

            // All three animations are started one after another toward their targets from the
            // same ScrollTargets object.
            topAnimator.animateTo(targets.topValue);
            midAnimator.animateTo(targets.midValue);
            bottomAnimator.animateTo(targets.bottomValue);
            return Unit.INSTANCE;
         }
         case 2: {
            SuspendFunction2 onImport = (SuspendFunction2) first;
            State inputFlow = (MutableState) fourth;
            MutableState resultFlow = (MutableState) third;
            State nameFlow = (MutableState) second;

            // The parse has three outcomes: a success stores the parsed value, a failure hands the
            // raw text to onImport, and any other result reaches Fail.fail().
            ParseResult result = AlignmentSpec.parse((String) inputFlow.getValue());
            if (result instanceof ParseSuccess) {
               resultFlow.setValue(((ParseSuccess) result).value);
               return Unit.INSTANCE;
            } else if (result instanceof ParseFailure) {
               String input = (String) inputFlow.getValue();
               String name = (String) nameFlow.getValue();
               // A blank name such as "  " becomes null, so onImport receives no name rather than
               // whitespace.
               if (StringUtils.isBlank(name)) {
                  name = null;
               }

               onImport.invoke(input, name);
               return Unit.INSTANCE;
            } else {
               Fail.fail();
               return null;
            }
         }
         case 3: {
            IdentityEntry identity = (IdentityEntry) first;
            SuspendFunction2 onSelectIdentity = (SuspendFunction2) third;
            MutableState pendingIdentityFlow = (MutableState) fourth;
            MutableState dialogFlag = (MutableState) second;

            IdentityStatus status = identity.status;
            // Identities that are neither PENDING_IDENTITY nor UNRESOLVED are selected at once;
            // the other two are parked in pendingIdentityFlow and the dialog flag is raised
            // instead.
            if (status != IdentityStatus.PENDING_IDENTITY && status != IdentityStatus.UNRESOLVED) {
               onSelectIdentity.invoke(identity.hash, identity.label);
            } else {
               pendingIdentityFlow.setValue(identity);
               dialogFlag.setValue(true);
            }

            return Unit.INSTANCE;
         }
         case 4: {
            IdentityEntry identity = (IdentityEntry) first;
            MutableState hashFlow = (MutableState) fourth;
            MutableState enabledFlow = (MutableState) third;
            MutableState editFlag = (MutableState) second;

            // The identity's hash and enabled flag are copied into the edit state before the edit
            // flag is set, so the editor opens with them already filled in.
            hashFlow.setValue(identity.hash);
            enabledFlow.setValue(identity.enabled);
            CoroutineActive.setFlag(editFlag, true);
            return Unit.INSTANCE;
         }
         case 5: {
            ActionCallback2 onDismiss = (ActionCallback2) first;
            MutableState visibleFlag = (MutableState) fourth;
            MutableState firstValueFlow = (MutableState) third;
            MutableState secondValueFlow = (MutableState) second;

            // The dialog is hidden and both held values cleared before onDismiss runs, so the
            // callback sees an already reset state.
            visibleFlag.setValue(false);
            firstValueFlow.setValue(null);
            secondValueFlow.setValue(null);
            onDismiss.run();
            return Unit.INSTANCE;
         }
         case 6: {
            ConnectionState state = (ConnectionState) first;
            ActionCallback2 onOffline = (ActionCallback2) third;
            ActionCallback2 onOnline = (ActionCallback2) second;
            MutableState showPanelFlow = (MutableState) fourth;
            // UNKNOWN connections toggle the panel, e.g. false becomes true; otherwise an enabled
            // state runs onOnline and a disabled one runs onOffline.
            if (state.kind == ConnectionKind.UNKNOWN) {
               showPanelFlow.setValue(!((Boolean) showPanelFlow.getValue()).booleanValue());
            } else if (!state.enabled) {
               onOffline.run();
            } else {
               onOnline.run();
            }

            return Unit.INSTANCE;
         }
         case 7: {
            Function3 onSelectContact = (Function3) first;
            State firstTextFlow = (MutableState) fourth;
            State secondTextFlow = (MutableState) third;
            State thirdTextFlow = (MutableState) second;

            // The three text values are read when the click happens and passed in the order
            // fourth, third, second.
            onSelectContact.invoke((String) firstTextFlow.getValue(), (String) secondTextFlow.getValue(), (String) thirdTextFlow.getValue());
            return Unit.INSTANCE;
         }
         case 8: {
            CoroutineScope scope = (CoroutineScope) first;
            TelemetrySource onDone = (TelemetrySource) third;
            TelemetryConfig config = (TelemetryConfig) second;
            Function1 callback = (Function1) fourth;

            // The telemetry coroutine is launched in the caller's scope, not a view model scope.
            CoroutineLauncher.launch(scope, null, null, new TelemetryResponseCoroutine(onDone, config, callback, null, 9), 3);
            return Unit.INSTANCE;
         }
         case 10: {
            DismissCallback dismissCallback = (DismissCallback) first;
            Context context = (Context) second;
            MessagingViewModel host = (MessagingViewModel) third;
            MutableState statusFlow = (MutableState) fourth;
            SheetPanel current = (SheetPanel) statusFlow.getValue();
            // Acts as a toggle: any panel other than PANEL switches to PANEL, and PANEL switches
            // back to NONE.
            if (current != SheetPanel.PANEL) {
               statusFlow.setValue(SheetPanel.PANEL);
               // The dismiss callback is optional; when present it runs only on the opening path.
               if (dismissCallback != null) {
                  ((DismissCallbackImpl) dismissCallback).dismiss();
               }

               int sdk = android.os.Build.VERSION.SDK_INT;
               List perms;
               // API 33 and later use READ_MEDIA_IMAGES; earlier versions use
               // READ_EXTERNAL_STORAGE.
               if (sdk >= 33) {
                  perms = ListFactory.of("android.permission.READ_MEDIA_IMAGES");
               } else {
                  perms = ListFactory.of("android.permission.READ_EXTERNAL_STORAGE");
               }

               if (!perms.isEmpty()) {
                  // Returns as soon as one listed permission is not granted, so requestPermissions
                  // is reached only when every listed permission is granted.
                  for (Object element : perms) {
                     String permission = (String) element;
                     if (PermissionUtil.check(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        return Unit.INSTANCE;
                     }
                  }
               }

               host.requestPermissions(context);
               return Unit.INSTANCE;
            } else {
               statusFlow.setValue(SheetPanel.NONE);
               return Unit.INSTANCE;
            }
         }
         case 11: {
            MessagingViewModel callback = (MessagingViewModel) first;
            MutableState dialogFlag = (MutableState) fourth;
            State pendingFlow = (State) third;
            MutableState confirmFlag = (MutableState) second;

            // The dialog closes first; if something is pending the confirmation flag is raised,
            // otherwise the load is launched in the view model's scope.
            dialogFlag.setValue(false);
            if (((Boolean) pendingFlow.getValue()).booleanValue()) {
               confirmFlag.setValue(true);
            } else {
               CoroutineLauncher.launch(ButtonComposable.scopeOf(callback), null, null, new PermissionLoadContinuation(5, null, callback), 3);
            }

            return Unit.INSTANCE;
         }
         case 12: {
            MutableState dialogFlag = (MutableState) fourth;
            State imagePickedFlow = (MutableState) first;
            Task task = (Task) third;
            State contactNameFlow = (MutableState) second;

            // The dialog closes even when no image was picked; the contact check starts only when
            // an image URI is present.
            dialogFlag.setValue(false);
            Uri imageUri = (Uri) imagePickedFlow.getValue();
            if (imageUri != null) {
               String contactName = (String) contactNameFlow.getValue();
               CoroutineLauncher.launch(ButtonComposable.scopeOf(task), null, null, new ContactCheck(imageUri, task, contactName, null, 19), 3);
            }

            return Unit.INSTANCE;
         }
         case 13: {
            ActionCallback2 callback = (ActionCallback2) first;
            Context context = (Context) second;
            MutableState rationaleFlag = (MutableState) fourth;
            MutableState requestFlag = (MutableState) third;

            int sdk = android.os.Build.VERSION.SDK_INT;
            // Below API 33 no notification permission is checked and the callback runs at once;
            // from 33 on, a missing grant raises both flags and skips the callback.
            if (sdk >= 33) {
               String permission = "android.permission.POST_NOTIFICATIONS";
               if (PermissionUtil.check(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                  rationaleFlag.setValue(true);
                  requestFlag.setValue(true);
                  return Unit.INSTANCE;
               }
            }

            callback.run();
            return Unit.INSTANCE;
         }
         case 16: {
            String destHash = (String) first;
            Context context = (Context) second;
            String nodeIdentity = (String) third;
            String destination = (String) fourth;

            // Without a destination hash nothing is shared.
            if (destHash != null) {
               StringBuilder msgBuilder = new StringBuilder();
               msgBuilder.append("Add me on Reticulum:\n\n");
               // A null nodeIdentity is printed as "Name: null" by string concatenation.
               msgBuilder.append("Name: " + nodeIdentity).append('\n');
               if (destination != null) {
                  msgBuilder.append("Destination: " + destination).append('\n');
               }

               String message = GraphicsLayerUtil.join(msgBuilder, "\nScan QR code or use:\n", destHash);

               Intent intent = new Intent();
               intent.setAction("android.intent.action.SEND");
               intent.putExtra("android.intent.extra.TEXT", message);
               intent.setType("text/plain");
               String chooserTitle = "Share identity";
               // The chooser lets the user pick the receiving app for the plain-text SEND intent.
               context.startActivity(Intent.createChooser(intent, chooserTitle));
            }

            return Unit.INSTANCE;
         }
         case 17: {
            StopSession btnStop = (StopSession) first;
            BrowserViewModel browserViewModel = (BrowserViewModel) third;
            ActionCallback2 onExit = (ActionCallback2) second;
            MutableState menuFlag = (MutableState) fourth;

            // Back handling in order: an open menu is closed and the session stopped; otherwise
            // the browser goes back, and when goBack() returns false the screen exits.
            if (((Boolean) menuFlag.getValue()).booleanValue()) {
               menuFlag.setValue(false);
               StopSession.stop(btnStop);
            } else if (!browserViewModel.goBack()) {
               onExit.run();
            }

            return Unit.INSTANCE;
         }
         case 18: {
            ActionCallback2 onExit = (ActionCallback2) first;
            MapViewModel viewModel = (MapViewModel) third;
            State uiStateFlow = (MutableState) fourth;
            MutableState cancelDialogFlag = (MutableState) second;

            // Back on the map: DOWNLOADING asks to confirm the cancel, LOCATION exits, and any
            // other stage shows the download dialog.
            if (((UiState) uiStateFlow.getValue()).stage == DownloadStage.DOWNLOADING) {
               cancelDialogFlag.setValue(true);
               return Unit.INSTANCE;
            } else if (((UiState) uiStateFlow.getValue()).stage == DownloadStage.LOCATION) {
               onExit.run();
               return Unit.INSTANCE;
            } else {
               viewModel.showDownloadDialog();
               return Unit.INSTANCE;
            }
         }
         case 19: {
            ActionCallback2 endGameCallback = (ActionCallback2) first;
            MutableState activeFlag = (MutableState) fourth;
            FloatAnimator animator = (FloatAnimator) third;
            MutableState otherFlag = (MutableState) second;

            // activeFlag is read before it is reset below, so endGameCallback runs only when the
            // game was active at the moment of the call.
            if (((Boolean) activeFlag.getValue()).booleanValue()) {
               endGameCallback.run();
            }

            animator.animateTo(0.0F);
            otherFlag.setValue(false);
            activeFlag.setValue(false);
            return Unit.INSTANCE;
         }
         case 20: {
            Context context = (Context) second;
            SettingsViewModel viewModel = (SettingsViewModel) first;
            MutableState triggerFlow = (MutableState) fourth;
            MutableState dialogFlag = (MutableState) third;

            // The dialog is shown only when neither fine nor coarse location is granted; either
            // one alone is enough to start the fetch.
            if (PermissionUtil.check(context, "android.permission.ACCESS_FINE_LOCATION") != android.content.pm.PackageManager.PERMISSION_GRANTED
                  && PermissionUtil.check(context, "android.permission.ACCESS_COARSE_LOCATION") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
               // The trigger is stored so the dialog can run it later; the dialog flag is set
               // after the trigger is already in place.
               triggerFlow.setValue(new SettingsTrigger(viewModel, 12));
               dialogFlag.setValue(true);
               return Unit.INSTANCE;
            } else {
               CoroutineLauncher.launch(ButtonComposable.scopeOf(viewModel), null, null, new FetchIdentityLambda(viewModel, null, 6), 3);
               return Unit.INSTANCE;
            }
         }
         case 21: {
            Context context = (Context) second;
            DiagnosticInfo info = (DiagnosticInfo) first;
            CoroutineScope scope = (CoroutineScope) third;
            SnackbarHostState logSink = (SnackbarHostState) fourth;

            // The "clipboard" service is cast to ClipboardManager; a null service gives a null
            // manager and fails at setPrimaryClip.
            Object service = context.getSystemService("clipboard");
            ClipboardManager clipboardManager = (ClipboardManager) service;
            StringBuilder builder = new StringBuilder();
            builder.append("Columba 2.0.8-beta-kt (20008000)\n");
            builder.append("Build: " + "607566b" + " (" + info.version + ")").append('\n');
            builder.append(StringFormatter.format(info.osLabel, "Android ", Build.VERSION.RELEASE, " (API ", ")")).append('\n');
            builder.append("Device: " + Build.MODEL + " by " + Build.MANUFACTURER).append('\n');
            String identityHash = info.identity;
            // Each hash line is added only when that hash is present, so a missing hash leaves no
            // empty label.
            if (identityHash != null) {
               builder.append("Identity: " + identityHash).append('\n');
            }

            String reticulumHash = info.reticulum;
            if (reticulumHash != null) {
               builder.append("Reticulum: " + reticulumHash).append('\n');
            }

            String lxmfHash = info.lxmf;
            if (lxmfHash != null) {
               builder.append("LXMF: " + lxmfHash).append('\n');
            }

            String bleReticulumHash = info.ble;
            if (bleReticulumHash != null) {
               builder.append("BLE-Reticulum: " + bleReticulumHash).append('\n');
            }

            String diagnosticInfo = builder.toString();
            // Trimming the end removes the newline left by the last appended line.
            String infoText = StringUtils.trimEnd(diagnosticInfo).toString();
            clipboardManager.setPrimaryClip(ClipData.newPlainText("System Info", infoText));
            // After copying, a coroutine is launched in the given scope with the snackbar host
            // state.
            CoroutineLauncher.launch(scope, null, null, new BranchingSuspendLambda(13, null, logSink), 3);
            return Unit.INSTANCE;
         }
         // The pending panel content is read when run() is called, then passed with the captured
         // rules to onDismiss before onDone runs.
         default:
            SuspendFunction2 onDismiss = (SuspendFunction2) first;
            List rules = (List) third;
            ActionCallback2 onDone = (ActionCallback2) second;

            PanelContent pendingPanelContent = (PanelContent) ((MutableState) fourth).getValue();

            onDismiss.invoke(rules, pendingPanelContent);
            onDone.run();
            return Unit.INSTANCE;
      }
   }

   /**
    * Always kind 12; each argument goes to the field of the same name, which is the slot case 12
    * reads.
    */
   public MultiTask(MutableState fourth, MutableState first, Task third, MutableState second) {
      this.kind = 12;
      this.fourth = fourth;
      this.first = first;
      this.third = third;
      this.second = second;
   }

   /**
    * Always kind 20, the location-permission gate.
    */
   public MultiTask(Context second, SettingsViewModel first, MutableState fourth, MutableState third) {
      this.kind = 20;
      this.second = second;
      this.first = first;
      this.fourth = fourth;
      this.third = third;
   }

   /**
    * Always kind 21, which copies the system info to the clipboard.
    */
   public MultiTask(Context second, DiagnosticInfo first, CoroutineScope third, SnackbarHostState fourth) {
      this.kind = 21;
      this.second = second;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
   }

   /**
    * The caller supplies kind; as in every constructor here, each argument goes to the field of
    * the same name whatever its position.
    */
   public MultiTask(Object first, MutableState fourth, State third, MutableState second, int kind) {
      this.kind = kind;
      this.first = first;
      this.fourth = fourth;
      this.third = third;
      this.second = second;
   }

   public MultiTask(Object first, Context second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   public MultiTask(Object first, Object third, MutableState fourth, MutableState second, int kind) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.second = second;
   }

   public MultiTask(Object first, Object third, Object second, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.third = third;
      this.second = second;
      this.fourth = fourth;
   }
}
