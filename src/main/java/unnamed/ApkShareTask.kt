/*
 * Prepares an APK file and shares it, over the device's local WiFi address when one exists and
 * otherwise through a local hotspot, reporting failures by writing an error message into a copy of
 * the current UI state. The code runs as a resumable state machine keyed on label. The first pass,
 * with label 0, does all the preparation and may suspend inside ApkShareManager.startSharing. A
 * resume with label 1 only rethrows any failure from that call and then finishes.
 */
package unnamed

import java.io.File
import kotlin.coroutines.Continuation
import unnamed.CoroutineSingletons
import unnamed.SuspendLambdaBase as SuspendLambda
import kotlinx.coroutines.CoroutineScope
import network.columba.app.service.ApkSharingServer
import network.columba.app.service.LocalHotspotManager
import unnamed.Results as ResultKt

class ApkShareTask(
    val sharer: ApkShareManager,
    continuation: Continuation<Any?>?,
) : SuspendLambda(
    2,
    continuation,
),
    Function2<Any?, Any?, Any?> {
    /**
     * 0 before the first run and 1 while waiting on startSharing; a resume with any other value is
     * rejected as an illegal state.
     */
    var label: Int = 0

    override fun create(
        value: Any?,
        completion: Continuation<*>,
    ): Continuation<Unit> = ApkShareTask(this.sharer, completion as Continuation<Any?>)

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? = (
            @Suppress("UNCHECKED_CAST")
            create(p1 as CoroutineScope, p2 as Continuation<Unit>) as ApkShareTask
            )
        .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(boxed: Result<Any?>): Any? { val result = ResultBox.raw(boxed)
        val sharer = this.sharer
        val uiState = sharer.uiState
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = Unit
        if (this.label != 0) {
            // Resumed after startSharing suspended: nothing is left to do except surface its
            // failure.
            if (this.label == 1) {
                ResultKt.throwOnFailure(result)
                return unit
            }
            CoroutineUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultKt.throwOnFailure(result)
        val file: File? = sharer.prepareApkFile()
        // A null file stops the whole task, so neither sharing path runs and only the error state
        // is published.
        if (file == null) {
            val newState = ApkShareState.withChanges(
                uiState.value,
                "Could not prepare APK file for sharing",
                null,
                null,
                false,
                false,
                1015,
            )
            uiState.updateState(null, newState)
            return unit
        }
        // The prepared file is stored on the manager before either sharing path starts.
        sharer.apkFile = file
        val localIpAddress =
            ApkSharingServer.Companion
                .getLocalIpAddress()
        if (localIpAddress != null) {
            val connectionType = ConnectionType.WIFI
            // The label is set before the call, so a resume after suspension takes the label-1
            // branch instead of rerunning preparation.
            this.label = 1
            if (ApkShareManager.startSharing(sharer, file, localIpAddress, connectionType, this) == coroutineSuspended) {
                return coroutineSuspended
            }
        } else {
            // Without a WiFi address, sharing can only go through a local hotspot.
            if (!LocalHotspotManager.Companion
                    .isSupported()
            ) {
                val newState =
                    ApkShareState.withChanges(
                        uiState.value,
                        "No WiFi connection detected. Both devices must be on the same WiFi network, or use the \"Share via...\" option below.",
                        null,
                        null,
                        false,
                        false,
                        1015,
                    )
                uiState.updateState(null, newState)
                return unit
            }
            // canStartHotspot is read twice: its negation goes into the new state, and a fresh
            // read decides whether hotspot sharing starts.
            val newState = ApkShareState.withChanges(uiState.value, null, null, null, !sharer.canStartHotspot(), false, 759)
            uiState.updateState(null, newState)
            if (sharer.canStartHotspot()) {
                sharer.startHotspotSharing(file)
            }
        }
        return unit
    }
}
