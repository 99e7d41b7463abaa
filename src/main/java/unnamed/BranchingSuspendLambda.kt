/*
 * Holds suspending coroutine bodies and one dispatcher that runs them as a suspend function of a
 * CoroutineScope. invoke picks a body by the index given to the constructor and casts the captured
 * object to the type that body needs. The companion bodies each take their receiver as the first
 * parameter, and many collect a flow into a collector object. Several bodies update UI state the
 * same way: they read the holder's current value, build a changed copy with copyWith and write the
 * copy back. Most bodies catch Exception, then log the error or write an error state instead of
 * rethrowing.
 */
package unnamed

import android.util.Log
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import tech.torlando.lxst.core.CallCoordinator
import tech.torlando.lxst.core.PacketRouter
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope

// Bodies of the app's suspending coroutine blocks, one function per block.
@Suppress("unused")
class BranchingSuspendLambda(
    private val index: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val capture: Any?,
) : suspend (CoroutineScope) -> Unit {
    // The blocks the callers launch by index: 13 confirms the copied system info, 18 saves a theme.
    override suspend fun invoke(scope: CoroutineScope) = when (index) {
        // Both branches cast capture, so a capture of the wrong type fails here with
        // ClassCastException before any body runs.
        13 -> copySystemInfo(capture as SnackbarHostState)
        18 -> themeSave(capture as CoroutineScopeHolder)
        else -> throw IllegalStateException("BranchingSuspendLambda case $index")
    }

    /**
     * These bodies need no BranchingSuspendLambda instance, so the dispatcher and other callers
     * can share them.
     */
    companion object {
        // Collect call states from CallCoordinator and forward them to the outer object.
        suspend fun deviceCallStateCollect(c: NativeReticulumProtocol) {
            val vm = CallCoordinator.getInstance()
            val callState = vm.getCallState()
            // collect suspends for as long as the call-state flow emits, so this coroutine stays
            // busy until the flow completes or the job is cancelled.
            callState.collect(CallStateCollector(c, 0))  // collect state to outer object
        }

        // Combine multiple settings flows with distinct-until-changed semantics.
        suspend fun notificationSettingsCollect(c: NotificationSettingsViewModel) {
            val vmInst = c.settingsRepository
            try {
                val flow1 = vmInst.firstSettingFlow
                val flow2 = vmInst.secondSettingFlow
                val flow3 = vmInst.thirdSettingFlow
                val flow4 = vmInst.fourthSettingFlow
                // Nine setting flows go into three groups of four, three and two, and each group
                // is combined on its own before the groups are merged.
                val combined1 = ContactSettingsFlow(
                    arrayOf(flow1, flow2, flow3, flow4),
                    7,
                    CombineFourSettings(5, null)
                )

                val flow5 = vmInst.fifthSettingFlow
                val flow6 = vmInst.sixthSettingFlow
                val flow7 = vmInst.seventhSettingFlow
                val combined2 = FlowUtils.combine(flow5, flow6, flow7, CombineThreeSettings(4, null))

                val flow8 = vmInst.eighthSettingFlow
                val flow9 = vmInst.ninthSettingFlow
                val combined3 = ChangeFlow(flow8, flow9, CombineTwoSettings(3, null), 1)

                // The merged flow emits whenever any one of the nine flows emits, carrying the
                // latest value of each.
                val finalCombined = FlowUtils.combine(combined1, combined2, combined3,
                    CombineSettingGroups(4, 1, null))
                // Consecutive equal results are dropped, so the collector sees only real changes.
                val distinct = FlowUtils.distinctUntilChanged(finalCombined)
                distinct.collect(ViewModelStateCollector(16, c))
            } catch (e: Exception) {
                // The catch also covers failures from any upstream flow, because collect rethrows
                // them here.
                Log.e("NotificationSettingsVM", "Error collecting notification settings", e)
                val stateRef = c.uiState
                val current = stateRef.value
                // The copy is written back through stateRef, so observers of uiState see the five
                // false flags.
                val updated = NotificationSettingsState.copyWith(current as NotificationSettingsState, false, false, false, false, false, 511)
                stateRef.value = updated
            }
        }

        // Run one of two suspending operations depending on the controller's flag.
        suspend fun runForCurrentMode(c: DualModeController) {
            // The flag is read once at start, so a change during the run does not switch modes.
            if (c.isActive) {
                c.runActiveMode()
            } else {
                c.runInactiveMode()
            }
        }

        // Collect the provided flow into the view model.
        suspend fun observeFlow(c: FlowObserverViewModel) {
            val flow = c.flowProvider.get() as Flow<*>
            // The collector receives c as well as the selector 17, so each emitted value is handed
            // to this view model.
            flow.collect(ViewModelStateCollector(17, c))
        }

        // Check onboarding status from repository flow.
        suspend fun onboardingStatusCheck(c: OfflineMapManager) {
            val stateRef = c.uiState
            try {
                val vm = c.onboardingRepository
                val completedFlow = vm.hasCompletedOnboarding
                // first suspends until the flow emits once and then stops collecting, so later
                // changes to onboarding status are not observed here.
                val hasCompleted = FlowUtils.first(completedFlow)
                val current = stateRef.value
                // The Boolean cast sits inside the try, so a value of another type leads to the
                // error branch instead of escaping.
                val updated = OnboardingState.copyWith(
                    current as OnboardingState,
                    0,
                    null,
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    hasCompleted as Boolean,
                    null,
                    false,
                    false,
                    7423
                )
                stateRef.value = updated
                Log.d(
                    "OnboardingViewModel",
                    "Onboarding status checked: hasCompleted=$hasCompleted"
                )
            } catch (e: Exception) {
                Log.e("OnboardingViewModel", "Error checking onboarding status", e)
                // The state is read again inside the catch, so any write made before the failure
                // is kept.
                val current = stateRef.value
                // On failure only the loading flag is cleared; the completion keeps its value.
                val updated = OnboardingState.copyWith(
                    current as OnboardingState,
                    0,
                    null,
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    null,
                    false,
                    false,
                    7935
                )
                stateRef.value = updated
            }
        }

        // Pass the packet value to the router's packet handler, if one is set.
        suspend fun packetRouterEncode(c: PacketRouter, b: Int) {
            try {
                val service = c.packetHandler
                // With no handler set the value is dropped silently, and any exception the handler
                // throws is swallowed by the catch below.
                if (service != null) {
                    // R8 had inlined the handler here (its transport's listener gets the value).
                    service.onSignal(b)
                }
            } catch (e: Exception) {
                // Failures are ignored
            }
        }

        // Send the detect command and check the response for byte 'F' (RNode flag).
        suspend fun rnodeDetect(c: RNodeDetector): Boolean {
            // The request is the single byte for 's' (0x73).
            val response = c.sendCommand(8, byteArrayOf('s'.code.toByte()))
            // A null or empty response counts as not detected, so an empty array gives false
            // without reading index 0.
            return if (response != null && response.isNotEmpty()) {
                // Only the first byte is checked: a response starting with 0x46 ('F', 70) gives
                // true whatever follows, and a response starting with any other byte gives false.
                val isRNode = response[0] == 'F'.code.toByte()
                Log.d("Columba:RNodeDetector", "Device detection response: isRNode=$isRNode")
                isRNode
            } else {
                Log.d("Columba:RNodeDetector", "No detection response received")
                false
            }
        }

        // Poll until the flag is set, with delays between polls.
        suspend fun waitWhileNotDisabled(c: BooleanRef) {
            // If the flag is already true the function returns at once; otherwise another
            // coroutine or thread must set it.
            while (!c.element) {
                // delay is cancellable, so cancelling the coroutine ends the wait with
                // CancellationException.
                delay(100)  // Poll every 100ms
            }
        }

        // Test TCP connection to host:port with timeout.
        suspend fun tcpConnectionTest(c: String, port: Int): Boolean {
            return try {
                // use closes the socket on both success and failure.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(c, port), 5000)  // 5s timeout
                    true
                }
            } catch (e: Exception) {
                // Only the exception message is logged, with no stack trace, and the message can
                // print as null.
                Log.e("RNodeWizardVM", "TCP connection test failed: ${e.message}")
                false
            }
        }

        // Await the pending result and return it.
        suspend fun awaitResult(c: PendingResult): Any? {
            return c.await()
        }

        // Run the host's background job.
        suspend fun runBackgroundJob(c: BackgroundJobHost) {
            BackgroundJobHost.runJob(c)
        }

        // Delete announces older than 30 days.
        suspend fun staleAnnounceCleanup(c: StateMachine) {
            try {
                // 30L makes the product Long: 30·24·60·60·1000 = 2,592,000,000 ms, which is above
                // Int.MAX_VALUE (2,147,483,647) and would overflow in Int arithmetic.
                val thirtyDaysAgo = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000
                val dao = c.announceDao.value as AnnounceDaoImpl
                val database = dao.database
                // The result is cast to Number and narrowed to Int and is used only for logging.
                val count = (QueryHelper.runQuery(StaleAnnounceDelete(thirtyDaysAgo, 1), database, false, true) as Number).toInt()
                // Nothing is logged when no rows were deleted.
                if (count > 0) {
                    Log.d(
                        "ServicePersistenceManager",
                        "Cleaned up $count stale announces (>30 days old)"
                    )
                }
            } catch (e: Exception) {
                Log.e("ServicePersistenceManager", "Error cleaning up stale announces", e)
            }
        }

        // Show a snackbar confirming the system info was copied.
        suspend fun copySystemInfo(c: SnackbarHostState) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the calling
            // coroutine waits for it.
            c.showSnackbar(
                "System info copied to clipboard", duration = SnackbarDuration.Short
            )
        }

        // Build a flow from the holder's state and collect it with the latest-value block.
        suspend fun interfaceHolderSetup(c: HolderState) {
            val pj = IntValue(0)
            // The value is set to 1 before the reader receives pj.
            pj.value = 1
            val listener = InterfaceStateReader(c, 2, pj)
            val lifecycleFlow = Flow2.build(listener)
            val millis = DeviceConnectionCoroutine(5, null, c)
            // collectLatest cancels the block still running for the previous value when a new
            // value arrives, so only the newest value is fully processed.
            FlowUtils.collectLatest(lifecycleFlow, millis)
        }

        // Collect the observer's event flow.
        suspend fun syncCollect(c: SyncEventObserver) {
            val inner = CollectorState()
            val eventFlow = c.eventSource.events()
            val localScope = CapturingCollector(inner, 4, c)
            // The CollectorState passed to the collector starts fresh on every call, so each
            // collection keeps its own state.
            eventFlow.collect(localScope)
        }

        // Save theme: validate the name, generate color schemes, then update or insert it.
        suspend fun themeSave(c: CoroutineScopeHolder) {
            val stateRef = c.editorState
            // isBlank treats a whitespace-only name such as "   " as empty, so it fails the same
            // way as "".
            if ((stateRef.value as ThemeEditorState).name.isBlank()) {
                stateRef.value = ThemeEditorState.copyWith(
                    stateRef.value as ThemeEditorState,
                    null, null, null, 0L, 0L, 0L, null, false, null, null, false, false,
                    "Theme name cannot be empty",
                    4095
                )
                // Validation failure returns before the second copy, so that copy and the save are
                // never reached.
                return
            }
            // This copy passes true where the later copies pass false and sets no error message,
            // and it is written before any work that can throw.
            stateRef.value = ThemeEditorState.copyWith(
                stateRef.value as ThemeEditorState,
                null, null, null, 0L, 0L, 0L, null, false, null, null, false, true, null,
                6143
            )
            try {
                // toArgb packs each Compose color into an Int, which the scheme generator and the
                // repository both take.
                val primary = (stateRef.value as ThemeEditorState).primaryColor.toArgb()
                val secondary = (stateRef.value as ThemeEditorState).secondaryColor.toArgb()
                val tertiary = (stateRef.value as ThemeEditorState).tertiaryColor.toArgb()
                // The light and dark schemes come from the same three colors and differ only in
                // the final flag.
                val lightScheme = SchemeGenerator.generate(primary, secondary, tertiary, false)
                val darkScheme = SchemeGenerator.generate(primary, secondary, tertiary, true)
                val lightColors = SchemeConverter.convert(lightScheme)
                val darkColors = SchemeConverter.convert(darkScheme)

                val existingId = (stateRef.value as ThemeEditorState).themeId
                val repo = c.themeRepository
                // A non-null themeId updates the existing row; a null id creates a new entity.
                if (existingId != null) {
                    val name = (stateRef.value as ThemeEditorState).name
                    val description = (stateRef.value as ThemeEditorState).description
                    repo.updateTheme(
                        existingId,
                        name,
                        description,
                        primary,
                        secondary,
                        tertiary,
                        lightColors,
                        darkColors
                    )
                } else {
                    val name = (stateRef.value as ThemeEditorState).name
                    val description = (stateRef.value as ThemeEditorState).description
                    // The new entity gets id 0L and two timestamps from separate clock reads,
                    // which may differ by a millisecond.
                    val entity = ThemeEntityFactory.create(
                        0L,
                        name,
                        description,
                        primary,
                        secondary,
                        tertiary,
                        lightColors,
                        darkColors,
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                    )
                    val dao = repo.themeDao
                    // The insert goes through the same query helper as the stale-announce cleanup,
                    // using the DAO's own database.
                    QueryHelper.runQuery(ThemeInsertBlock(dao, entity, 1), dao.database, false, true)
                }
                // On success the copy passes false in the same position where the earlier copy
                // passed true, and it sets no error message.
                stateRef.value = ThemeEditorState.copyWith(
                    stateRef.value as ThemeEditorState,
                    null, null, null, 0L, 0L, 0L, null, false, null, null, false, false, null,
                    2047
                )
            } catch (e: Exception) {
                // The exception message is placed in the error text, so an exception with no
                // message shows "Failed to save theme: null".
                stateRef.value = ThemeEditorState.copyWith(
                    stateRef.value as ThemeEditorState,
                    null, null, null, 0L, 0L, 0L, null, false, null, null, false, false,
                    "Failed to save theme: ${e.message}",
                    2047
                )
            }
        }

        // Collect the settings flow into the holder.
        suspend fun settingsFlowCollect(c: SettingsViewModel) {
            val pj = IntValue(0)
            val vm = c.settingsSource
            val settingsFlow = vm.settingsFlow()
            // The collector gets the new IntValue (0), the selector 18 and the view model as the
            // target.
            settingsFlow.collect(CapturingCollector(pj, 18, c))
        }

        // Run the host's deferred initialization.
        suspend fun onboardingComplete(c: DeferredInitHost) {
            DeferredInitHost.initialize(c)
        }

        // Invoke the suspending action.
        suspend fun sheetInvoke(c: suspend () -> Unit) {
            // The block runs in the caller's coroutine, so cancelling the caller cancels it.
            c.invoke()
        }

        // Execute the bootstrap state.
        suspend fun suspendInvoke(c: BootstrapState) {
            c.execute()
        }
    }
}
