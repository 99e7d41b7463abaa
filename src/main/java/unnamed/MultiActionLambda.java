package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import network.columba.app.kt.R;
import network.reticulum.link.RequestReceipt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.Pair;
import androidx.compose.runtime.MutableState;
import androidx.compose.animation.core.AnimationState;
import androidx.compose.animation.core.AnimationScope;
import androidx.compose.foundation.gestures.Orientation;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.coroutines.Continuation;
import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.foundation.lazy.LazyListScope;

// Shared function object: kind selects the behaviour, first..fourth hold the captured values.
public final class MultiActionLambda implements Function1 {
   /**
    * Selects the branch of invoke: 3, 6, 8, 9, 10, 11 and 12 have their own cases, and any other
    * value, including 14, runs the default branch.
    */
   public final int kind;
   /**
    * The four captured values. Their meaning and cast depend on kind, and the constructors fill
    * them in differing orders, so check the case before reusing a slot.
    */
   public final Object first;
   public final Object second;
   public final Object fourth;
   public final Object third;

   /**
    * Sets kind 14, which reaches the default LazyColumn branch; onItemClick goes into third and
    * keyResolver into second.
    */
   public MultiActionLambda(ValueHolder itemsState, Function1 onItemClick, Function1 keyResolver, MutableState showReenterDialog) {
      this.kind = 14;
      this.first = itemsState;
      this.third = onItemClick;
      this.second = keyResolver;
      this.fourth = showReenterDialog;
   }

   @Override
   public final Object invoke(Object p_invoke_1) {
      switch (this.kind) {
         // Route picker: clears the flag in fourth, then RNode and TCPClient call their callbacks
         // with null. TCPServer resets and copies the form state with "TCP Server" and "full". Any
         // other route resets and copies with nulls in those places.
         case 3: {
            String route = (String)p_invoke_1;
            Function1 onRNode = (Function1)this.third;
            Function1 onTcpClient = (Function1)this.first;
            RepositoryHolder holder = (RepositoryHolder)this.second;
            MutableStateFlow _uiState = holder.formState;
            MutableState loadingMap = (MutableState)this.fourth;

            // Cleared before the switch, so the flag is false whichever route is taken.
            loadingMap.setValue(false);

            // A null route makes the String switch throw NullPointerException before any callback
            // runs.
            switch (route) {
                case "RNode":
                    onRNode.invoke(null);
                    return Unit.INSTANCE;
                case "TCPServer": {
                    // resetState is called before getValue, so the copy reads whatever state the
                    // reset leaves.
                    holder.resetState();
                    ContactListState current = (ContactListState) _uiState.getValue();
                    _uiState.setValue(ContactListState.copy(current, "TCP Server", route, false, null, null, null, null, null, null, null, null,
                        false, false, null, null, null, null, null, null, null, null, null, null, null,
                        "full", null, null, null, null, null, null, null, null, null, null, null, null, -4,
                        1048573));
                    return Unit.INSTANCE;
                }
                case "TCPClient":
                    onTcpClient.invoke(null);
                    return Unit.INSTANCE;
                default:
                    break;
            }
            // Fallback for any unlisted route, reached after the default label breaks.
            holder.resetState();
            ContactListState current = (ContactListState) _uiState.getValue();
            _uiState.setValue(ContactListState.copy(current, null, route, false, null, null, null, null, null, null, null, null, false, false,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, -3, 1048575));
            return Unit.INSTANCE;
         }
         // Location sharing: starts sharing with the single peer in second, mapping it to the name
         // in third, then closes the picker.
         case 6: {
            LocationData location = (LocationData)p_invoke_1;
            MessagingViewModel this$0 = (MessagingViewModel)this.first;
            String selectedPeer = (String)this.second;
            String peerName = (String)this.third;
            MutableState showSharingPicker = (MutableState)this.fourth;
            
            Log.d("MessagingViewModel", "Starting location sharing with " + peerName + " for " + location);
            
            // The list and the map each hold exactly the one selected peer.
            this$0.locationSharingManager.startSharing(
               ListFactory.listOf(selectedPeer),
               Collections.singletonMap(selectedPeer, peerName),
               location
            );
            
            showSharingPicker.setValue(false);
            return Unit.INSTANCE;
         }
         // Page-response callback: copies response and metadata into the two ObjectRefs, publishes
         // status and progress, then counts down the latch so the waiting thread can read them.
         case 8: {
            RequestReceipt receiptS = (RequestReceipt)p_invoke_1;
            ObjectRef $this$pollForPageResponse = (ObjectRef)this.first;
            ObjectRef metaHolder = (ObjectRef)this.second;
            DownloadState progressHolder = (DownloadState)this.third;
            CountDownLatch latch = (CountDownLatch)this.fourth;

            byte[] dataBytes = receiptS.getResponse();
            // A null response or null metadata is logged as 0 bytes.
            int dataLength = dataBytes != null ? dataBytes.length : 0;
            byte[] metaBytes = receiptS.getMetadata();
            int metaLength = metaBytes != null ? metaBytes.length : 0;

            Log.i("NativeReticulumProtocol", GraphicsLayerUtil.format(dataLength, metaLength, "NomadNet: page response received, ", " bytes, metadata=", " bytes"));

            // These refs are written before countDown, so a thread returning from await on the
            // latch sees them set.
            $this$pollForPageResponse.element = receiptS.getResponse();
            metaHolder.element = receiptS.getMetadata();

            MutableStateFlow statusFlow = progressHolder.status;
            // Progress below 1.0 reports "downloading", and 1.0 or more reports "complete"; for
            // example, 0.4 gives "downloading".
            String status = receiptS.getProgress() < 1.0F ? "downloading" : "complete";
            statusFlow.getClass();
            statusFlow.setValue(status);

            MutableStateFlow progressFlow = progressHolder.progress;
            Float progressResult = receiptS.getProgress();
            progressFlow.getClass();
            progressFlow.setValue(progressResult);

            // Counts down on every response, whatever its progress.
            latch.countDown();
            return Unit.INSTANCE;
         }
         // URL bar submit: trims the typed text, opens lxmf@ links in a coroutine and treats other
         // input as host:path. It then always hides the bar and runs the dismiss action.
         case 9: {
            KeyboardActionScope it = (KeyboardActionScope) p_invoke_1;
            BrowserViewModel this$0 = (BrowserViewModel) this.first;
            FocusManager onDismiss = (FocusManager) this.second;
            MutableState urlInput = (MutableState) this.third;
            MutableState showUrlBar = (MutableState) this.fourth;
            
            String linkText = ((TextFieldValue)urlInput.getValue()).getText();
            linkText.getClass();
            String destination = StringUtils.trim(linkText).toString();
            
            // Input that is empty after trimming skips navigation but still hides the bar.
            if (destination.length() != 0) {
               boolean isLvm = StringSearch.startsWith(destination, "nomadnetwork://", false);
               if (isLvm) {
                  destination = StringUtils.removePrefix(destination, "nomadnetwork://");
               }
               isLvm = StringSearch.startsWith(destination, "lxmf@", false);
               if (isLvm) {
                  String hash = StringUtils.removePrefix(destination, "lxmf@");
                  CoroutineLauncher.launch$default(ViewModelScopes.viewModelScope(this$0), null, null, new LxmfLinkCoroutine(this$0, hash, null, 2), 3);
               } else {
                  Pair pair2;
                  // The first colon splits host from path: "ab12:/page/x.mu" gives host "ab12" and
                  // path "/page/x.mu". Otherwise, and also when the colon is at position 0, the
                  // whole text is the host and "/page/index.mu" is the path.
                  int colonIndex = StringUtils.indexOf(destination, ':', 0, 6);
                  if (colonIndex > 0) {
                     String host = destination.substring(0, colonIndex);
                     String path = destination.substring(colonIndex + 1);
                     pair2 = new Pair(host, path);
                  } else {
                     pair2 = new Pair(destination, "/page/index.mu");
                  }
                  
                  String rawPathHash = (String)pair2.getFirst();
                  String pathStr = (String)pair2.getSecond();
                  
                  // _pushHistory runs before navigate, and only on this host:path route, not for
                  // lxmf@ links.
                  this$0._pushHistory();
                  // The host is lowercased with Locale.ROOT so the result does not depend on the
                  // device locale; "AB12" becomes "ab12".
                  String lowerHash = rawPathHash.toLowerCase(Locale.ROOT);
                  lowerHash.getClass();
                  
                  this$0.navigate(lowerHash, pathStr);
               }
            }
            
            showUrlBar.setValue(false);
            ActionResult.dismiss(onDismiss);
            return Unit.INSTANCE;
         }
         // Location permission result: permission counts as granted if fine or coarse is true.
         // When granted, this either requests the current location or hands off to
         // Permissions.request.
         case 10: {
            Map perms = (Map)p_invoke_1;
            Context context = (Context)this.first;
            MutableState hasPermission = (MutableState)this.second;
            MutableState isGettingLocation = (MutableState)this.fourth;
            Function1 onLocationReceived = (Function1)this.third;

            perms.getClass();
            // A missing key is not equal to true, so an absent permission reads as denied.
            boolean locationGranted = Comparisons.equals(perms.get("android.permission.ACCESS_FINE_LOCATION"), true) 
                    || Comparisons.equals(perms.get("android.permission.ACCESS_COARSE_LOCATION"), true);
            
            hasPermission.setValue(locationGranted);
            
            // Reads back the value just stored, so this equals locationGranted.
            if (((Boolean)hasPermission.getValue())) {
               // Set true before the request; only the SecurityException path resets it here, and
               // the success and failure listeners receive the same state.
               isGettingLocation.setValue(true);
               if (Permissions.location.hasLocation(context)) {
                  com.google.android.gms.location.FusedLocationProviderClient client = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(context);
                  try {
                     com.google.android.gms.tasks.Task task = client.getCurrentLocation(100, new CancelToken(19));
                     DataSink successCallback = new DataSink(onLocationReceived, isGettingLocation, 10);
                     RecomposeCleanup successListener = new RecomposeCleanup(11, successCallback);
                     task.getClass();
                     // Both listeners run on the main thread.
                     java.util.concurrent.Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
                     task.addOnSuccessListener(executor, successListener);
                     task.addOnFailureListener(executor, new FailureListener(isGettingLocation));
                  } catch (SecurityException e) {
                     Log.w("OfflineMapDownload", "Location permission denied", e);
                     isGettingLocation.setValue(false);
                  }
               } else {
                  // When hasLocation is false, Permissions.request receives a DataSink built with
                  // 11 instead of 10.
                  DataSink locationCallback = new DataSink(onLocationReceived, isGettingLocation, 11);
                  Permissions.request(context, null, locationCallback);
               }
            }
            return Unit.INSTANCE;
         }
         // Permission result: always clears isGettingLocation. When fine location is neither
         // granted in the result nor already held but coarse was granted, it marks permission and
         // calls onSuccess. It may then open the app settings page.
         case 11: {
            Map perms = (Map)p_invoke_1;
            Context context = (Context)this.first;
            ActionCallback2 onSuccess = (ActionCallback2)this.second;
            MutableState isGettingLocation = (MutableState)this.third;
            MutableState hasPermission = (MutableState)this.fourth;
            
            perms.getClass();
            isGettingLocation.setValue(false);
            
            boolean locGranted = Comparisons.equals(perms.get("android.permission.ACCESS_FINE_LOCATION"), true);
            if (!locGranted) {
               boolean notGranted = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0;
               if (notGranted && Comparisons.equals(perms.get("android.permission.ACCESS_COARSE_LOCATION"), true)) {
                  hasPermission.setValue(true);
                  onSuccess.invoke();
                  
                  Activity activity = ProgressValue.findActivity(context);
                  boolean showRationale = false;
                  if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", "android.permission.ACCESS_FINE_LOCATION")) {
                     showRationale = false;
                  } else if (Build.VERSION.SDK_INT >= 32) {
                     showRationale = activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                  } else if (Build.VERSION.SDK_INT == 31) {
                     try {
                        Application application = activity.getApplication();
                        PackageManager packageManager = application.getPackageManager();
                        Method shouldShowMethod = PackageManager.class.getMethod("shouldShowRequestPermissionRationale", String.class);
                        Object result = shouldShowMethod.invoke(packageManager, "android.permission.ACCESS_FINE_LOCATION");
                        showRationale = (Boolean) result;
                     } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                        showRationale = activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                     }
                  } else {
                     showRationale = activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
                  }
                  
                  // Settings open only when no rationale would be shown; a launch failure is
                  // caught as a Result failure.
                  if (!showRationale) {
                     Object launchResult;
                     try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", context.getPackageName(), null));
                        // NEW_TASK lets the intent start from a context that is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        launchResult = Unit.INSTANCE;
                     } catch (Throwable cause) {
                        launchResult = ResultKt.createFailure(cause);
                     }
                     
                     // The hint toast appears only if startActivity did not throw.
                     if (!(launchResult instanceof Result.Failure)) {
                        Toast.makeText(context, context.getString(R.string.precise_location_settings_hint), 1).show();
                     }
                  }
               }
            }
            return Unit.INSTANCE;
         }
         // Camera preview factory: returns the new PreviewView at once. Binding happens later in
         // BindListener, on the main executor, once the provider future completes.
         case 12: {
            Context ctx = (Context)p_invoke_1;
            LifecycleOwner keyValueStore = (LifecycleOwner)this.first;
            ExecutorService dbExecutor = (ExecutorService)this.second;
            Function1 onReady = (Function1)this.third;
            MutableState isInitialized = (MutableState)this.fourth;
            
            PreviewView holder = new PreviewView(ctx);
            // The camera provider is built once per process; every call gets a future of the same one.
            ListenableFuture bound = ProcessCameraProvider.getInstance(ctx);
            BindListener onInitComplete = new BindListener(bound, keyValueStore, holder, dbExecutor, onReady, isInitialized, 2);
            bound.addListener(onInitComplete, ContextCompat.getMainExecutor(ctx));
            
            return holder;
         }
         // LazyColumn content: emits one item per list element, with keys from KeyedItems and
         // content types from ContentTypeItems.
         default: {
            LazyListScope $this$LazyColumn = (LazyListScope)p_invoke_1;
            ValueHolder itemsState = (ValueHolder)this.first;
            Function1 onItemClick = (Function1)this.third;
            Function1 keyResolver = (Function1)this.second;
            MutableState showReenterDialog = (MutableState)this.fourth;
            // The list is read once, so size, keys, content types and item content all use the
            // same snapshot.
            List itemList = (List) itemsState.getValue();
            Placeholder keyFactory = new Placeholder(26);
            int size = itemList.size();
            KeyedItems keyResolver2 = new KeyedItems(keyFactory, 1, itemList);
            ContentTypeItems contentBlock = new ContentTypeItems(22, itemList);
            
            ItemContentLambda itemContent = new ItemContentLambda(itemList, onItemClick, keyResolver, showReenterDialog);
            ComposableLambda2 lambda = new ComposableLambda2(itemContent, true, 802480018);
            
            $this$LazyColumn.items(size, keyResolver2, contentBlock, lambda);
            return Unit.INSTANCE;
         }
      }
   }

   /**
    * kind 3 route picker; onRNode goes into third and onTcpClient into first, matching the casts
    * in case 3.
    */
   public MultiActionLambda(Function1 onRNode, Function1 onTcpClient, RepositoryHolder holder, MutableState loadingMap) {
      this.kind = 3;
      this.third = onRNode;
      this.first = onTcpClient;
      this.second = holder;
      this.fourth = loadingMap;
   }

   /**
    * kind 10; onLocationReceived goes into third and isGettingLocation into fourth, as case 10
    * reads them.
    */
   public MultiActionLambda(Context context, MutableState hasPermission, MutableState isGettingLocation, Function1 onLocationReceived) {
      this.kind = 10;
      this.first = context;
      this.second = hasPermission;
      this.fourth = isGettingLocation;
      this.third = onLocationReceived;
   }

   /**
    * General form for the other kinds: each value must sit in the slot its case casts, or invoke
    * throws ClassCastException.
    */
   public MultiActionLambda(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }
}
