/*
 * Packs several unrelated suspend bodies into one callable type: a constructor stores up to four
 * captured values and an integer kind, and invoke casts those values back to the types the chosen
 * body reads. Kinds 2 to 7 run one request against a server object and report the outcome through
 * a binder callback. Kinds 9 to 11 do settings-screen work: copying a bug report, loading settings
 * state and updating the icon. Kind 12 pumps a channel producer into a flow collector. The casts
 * succeed only when the caller put each value in the slot its kind reads, so slot order and kind
 * must agree.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.columba.app.rns.ipc.callback.IRnsByteArrayCallback
import network.columba.app.rns.ipc.callback.IRnsResultCallback
import network.columba.app.rns.ipc.server.ServerRnsCore
import network.columba.app.rns.ipc.server.ServerRnsTelemetry
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers

/**
 * Suspend block shared by several call sites; [kind] selects which body runs
 * and [first]..[fourth] hold the values that body captured.
 */
class SettingsSuspendLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Slots follow argument order, so callback lands in first, server in second, input in third
     * and extra in fourth, which is the layout kinds 2 to 7 cast from.
     */
    constructor(callback: IInterface, server: Binder, input: Any?, extra: Any?, kind: Int) :
        this(callback as Any?, server, input, extra, kind)

    /**
     * Fixes kind 10, whose body reads only fourth, so the view model goes there and the other
     * slots stay null.
     */
    constructor(viewModel: SettingsViewModel) : this(null, null, null, viewModel, 10)

    /**
     * Fixes kind 12, which reads the collector from third and the producer from fourth.
     */
    constructor(collector: FlowCollector<Any?>, producer: suspend (SendChannel<Any?>) -> Unit) :
        this(null, null, collector, producer, 12)

    /**
     * Leaves first null, so this form fits only bodies that never read first.
     */
    constructor(second: Any?, third: Any?, block: suspend (Any?) -> Any?, kind: Int) :
        this(null, second, third, block, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Each branch ends in Unit, so invoke returns Unit unless a body throws; any kind not
        // listed here throws IllegalStateException.
        return when (kind) {
            2 -> {
                val callback = first as IRnsResultCallback
                try {
                    val result = (second as ServerRnsCore).impl.sendToTarget(third as TransportTarget, fourth as ByteArray)
                    // A failed Result is rethrown here, which sends control to the catch below and
                    // turns the failure into an error callback instead of a success.
                    result.getOrThrow()
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                } catch (e: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
                }
                Unit
            }
            3 -> {
                val callback = first as IRnsByteArrayCallback
                try {
                    // Here fourth is read as the String and third as the byte array, the reverse
                    // of kind 2's slot order.
                    val bytes = (second as ServerRnsCore).impl.queryBytes(fourth as String, third as ByteArray)
                    try {
                        // A RemoteException from either callback is dropped, so a vanished client
                        // never turns a finished query into an error path.
                        callback.onSuccess(bytes)
                    } catch (e: RemoteException) {
                        // The client is gone; nothing left to deliver to
                    }
                } catch (e: Throwable) {
                    try {
                        callback.onError(CallbackUtils.describeError(e))
                    } catch (e2: RemoteException) {
                        // The client is gone; nothing left to deliver to
                    }
                }
                Unit
            }
            4 -> {
                val callback = first as IRnsResultCallback
                try {
                    val values = (second as ServerRnsCore).impl.queryMap(fourth as String, third as ByteArray)
                    // The returned map is converted to a Bundle before delivery, since the
                    // callback carries results as Bundles.
                    CallbackUtils.sendSuccess(callback, BundleUtils.fromMap(values as Map<*, *>))
                } catch (e: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
                }
                Unit
            }
            5 -> {
                val callback = first as IRnsResultCallback
                try {
                    val result = (second as ServerRnsCore).impl.performNamed(third as NamedOperation, fourth as String)
                    result.getOrThrow()
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                } catch (e: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
                }
                Unit
            }
            6 -> {
                val callback = first as IRnsResultCallback
                try {
                    val result = (second as ServerRnsCore).impl.performWithData(third as DataOperation, fourth as ByteArray)
                    result.getOrThrow()
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                } catch (e: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
                }
                Unit
            }
            7 -> {
                val callback = first as IRnsResultCallback
                try {
                    // Same pattern as kinds 2, 5 and 6, but the server object in second is a
                    // ServerRnsTelemetry, not a ServerRnsCore.
                    val result = (second as ServerRnsTelemetry).impl.submitTelemetry(third as String, fourth as TelemetryPayload)
                    result.getOrThrow()
                    CallbackUtils.sendSuccess(callback, Bundle.EMPTY)
                } catch (e: Throwable) {
                    CallbackUtils.sendError(callback, CallbackUtils.describeError(e))
                }
                Unit
            }
            9 -> {
                val builder = first as BugReportBuilder
                val source = second as BugReportSource
                val context = third as Context
                val snackbarHostState = fourth as SnackbarHostState
                // Building the report runs on Dispatchers.Default, and the clipboard, browser and
                // snackbar steps then continue on the caller's dispatcher.
                val report = withContext(Dispatchers.Default) { builder.buildReport(source) } as String
                val clipboard = context.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("Bug Report", report))
                // The report is already on the clipboard at this point, so it stays there whether
                // or not a browser opened; the boolean only picks the message text.
                val browserOpened = openBrowser(context)
                val message = if (browserOpened) {
                    "Bug report copied to clipboard \u2014 browser opened"
                } else {
                    "No browser found \u2014 bug report copied to clipboard"
                }
                // showSnackbar suspends until the snackbar goes away, so this body finishes only
                // after the message has been shown.
                snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
                Unit
            }
            10 -> {
                val viewModel = fourth as SettingsViewModel
                val identityRepository = viewModel.settingsStore
                val settingsRepository = viewModel.settingsRepository
                val state = viewModel.mutableState
                // Waits 500 ms before the first identity read, which pushes back every later step
                // of this body.
                delay(500L)
                val activeIdentity = identityRepository.getActiveIdentity()
                // With no active identity the name falls back to "Unknown Peer" and the hashes in
                // state stay as they were.
                val displayName = activeIdentity?.displayName ?: "Unknown Peer"
                if (activeIdentity != null) {
                    // Each hash is filled only where state still holds null, so a hash set earlier
                    // wins; for example, an existing identityHash stays while a null
                    // destinationHash takes the identity's value.
                    state.update { current ->
                        current.copy(
                            identityHash = current.identityHash ?: activeIdentity.identityHash,
                            destinationHash = current.destinationHash ?: activeIdentity.destinationHash,
                        )
                    }
                }
                val reticulumIdentity = viewModel.loadReticulumIdentity()
                Log.d(
                    "SettingsViewModel",
                    "Loaded active identity: ${activeIdentity?.displayName} (${activeIdentity?.identityHash?.take(8)})",
                )
                Log.d(
                    "SettingsViewModel",
                    "Loaded identity hash from Reticulum: ${reticulumIdentity.first?.take(8)}",
                )
                try {
                    val storedData = StoredDataMapFlow(settingsRepository.storage.dataStore.data, 1)
                    val mappedData = ViewModelMappedFlow(storedData, 15, viewModel)
                    // The array holds eighteen flows, and their order is the order
                    // SettingsStateFlow receives them in.
                    val flows = arrayOf(
                        identityRepository.activeIdentityFlow,
                        settingsRepository.firstSettingFlow,
                        settingsRepository.secondSettingFlow,
                        settingsRepository.thirdSettingFlow,
                        settingsRepository.fourthSettingFlow,
                        settingsRepository.fifthSettingFlow,
                        mappedData,
                        settingsRepository.sixthSettingFlow,
                        settingsRepository.seventhSettingFlow,
                        settingsRepository.eighthSettingFlow,
                        settingsRepository.ninthSettingFlow,
                        settingsRepository.tenthSettingFlow,
                        settingsRepository.eleventhSettingFlow,
                        viewModel.syncManager.getLastSyncTimestamp(),
                        settingsRepository.twelfthSettingFlow,
                        settingsRepository.thirteenthSettingFlow,
                        settingsRepository.fourteenthSettingFlow,
                        settingsRepository.fifteenthSettingFlow,
                    )
                    // distinctUntilChanged keeps an emission equal to the previous one from
                    // reaching the collector, and collect suspends here for as long as the flows
                    // keep running.
                    SettingsStateFlow(flows, displayName, reticulumIdentity, viewModel).distinctUntilChanged()
                        .collect(SettingsStateCollector(viewModel, 20))
                } catch (e: CancellationException) {
                    Log.d("SettingsViewModel", "Settings flow collection cancelled")
                    // Rethrowing keeps cancellation reaching the coroutine; without this catch the
                    // Exception handler below would treat cancellation as an error and write
                    // fallback state.
                    throw e
                } catch (e: Exception) {
                    Log.e("SettingsViewModel", "Error collecting settings flows", e)
                    // Hashes read from Reticulum take precedence, and current state fills in only
                    // where that value is null.
                    val identityHash = reticulumIdentity.first ?: state.value.identityHash
                    val destinationHash = reticulumIdentity.second ?: state.value.destinationHash
                    // The fallback ends loading and sets a usable name and the VIBRANT theme, so
                    // the screen is not stuck in a loading state after a failure.
                    state.value = state.value.copy(
                        displayName = displayName,
                        editedDisplayName = displayName,
                        isLoading = false,
                        identityHash = identityHash,
                        destinationHash = destinationHash,
                        selectedTheme = PresetTheme.VIBRANT,
                    )
                }
                Unit
            }
            11 -> {
                val viewModel = first as SettingsViewModel
                try {
                    val identity = viewModel.settingsStore.getActiveIdentity()
                    if (identity == null) {
                        Log.w("SettingsViewModel", "Cannot update icon appearance - no active identity")
                        // Returns from invoke itself, so no update is attempted and the picker
                        // stays as it was.
                        return Unit
                    }
                    val result = viewModel.settingsStore.updateIconAppearance(
                        identity.identityHash,
                        second as String?,
                        third as String?,
                        fourth as String?,
                    )
                    result.onSuccess {
                        Log.d("SettingsViewModel", "Icon appearance updated successfully")
                        val state = viewModel.mutableState
                        // The picker is hidden only on success; on failure it stays open and the
                        // error is just logged.
                        state.value = state.value.copy(showIconPicker = false)
                    }
                    result.exceptionOrNull()?.let { error ->
                        Log.e("SettingsViewModel", "Failed to update icon appearance", error)
                    }
                } catch (e: Exception) {
                    Log.e("SettingsViewModel", "Error updating icon appearance", e)
                }
                Unit
            }
            12 -> {
                // Forwards everything the producer sends to the collector
                val collector = third as FlowCollector<Any?>
                val producer = fourth as suspend (SendChannel<Any?>) -> Unit
                // A rendezvous channel holds no buffer, so each send in the producer suspends
                // until the loop below takes that item.
                val channel = Channel<Any?>(Channel.RENDEZVOUS)
                val job = scope.launch { producer(channel) }
                // Closing the channel when the producer job ends is what lets the loop below
                // finish; if the job failed, the cause is rethrown from the loop.
                job.invokeOnCompletion { cause -> channel.close(cause) }
                for (item in channel) {
                    // emit suspends until the collector has handled the item, and because the
                    // channel has no buffer, the producer cannot get ahead of it.
                    collector.emit(item)
                }
                // Cancels the producer job if it is still running once the loop has finished.
                job.cancel()
                Unit
            }
            else -> {
                // Kinds 0, 1, 8 and the old default are library copies kept in
                // SettingsSuspendLambdaLibraryCases, out of the build; no app caller constructs them.
                throw IllegalStateException("SettingsSuspendLambda kind $kind")
            }
        }
    }
}
