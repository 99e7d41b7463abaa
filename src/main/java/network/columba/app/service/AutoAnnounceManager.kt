package network.columba.app.service

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.CoreApi
import unnamed.IdentityRepository
import unnamed.NetworkStatusConnected
import unnamed.SettingsRepository

/**
 * Announces the active identity every auto-announce interval (a setting in hours) while
 * auto-announce is on, or once after the start with "announce on start only". The interval counts
 * from the last announce, whichever path made it, so an announce on a network change also puts the
 * next one off.
 */
class AutoAnnounceManager(
    private val settingsRepository: SettingsRepository,
    private val identityRepository: IdentityRepository,
    private val rnsCore: CoreApi,
    private val scope: CoroutineScope,
) {
    init {
        scope.launch {
            // A changed setting restarts the wait with the new interval.
            combine<Boolean, Int, Boolean, Triple<Boolean, Int, Boolean>>(
                settingsRepository.autoAnnounceEnabledFlow, settingsRepository.autoAnnounceIntervalFlow, settingsRepository.announceOnStartupOnlyFlow,
            ) { enabled, hours, startupOnly ->
                Triple(enabled, hours, startupOnly)
            }.collectLatest { (enabled, hours, startupOnly) ->
                if (enabled) announceEvery(hours * HOUR_MS, startupOnly)
            }
        }
    }

    // This manager's own last announce: the stored time is a multi-process mirror, and while its
    // file is missing a read reloads it and can lose the value just written.
    @Volatile private var announcedAt = 0L

    /** "Announce on start only" announces once after this start, whenever the last announce was, and not again on the interval. */
    private suspend fun announceEvery(intervalMs: Long, startupOnly: Boolean) {
        while (!startupOnly || announcedAt == 0L) {
            val last: Long = if (startupOnly) 0L else maxOf(settingsRepository.lastAutoAnnounceTimeFlow.first(), announcedAt)
            val wait = last + intervalMs - System.currentTimeMillis()
            if (wait > 0) {
                delay(wait)
                continue
            }
            // At the start the stack may still be coming up.
            rnsCore.statusFlow.first { it is NetworkStatusConnected }
            if (announceNow().isFailure) delay(intervalMs)
        }
    }

    /**
     * Announces the active identity under its name now, as the stack runs on new settings or on
     * another identity; the interval counts from here.
     */
    suspend fun announceNow(): Result<Unit> {
        val identity = identityRepository.getActiveIdentity() ?: return Result.failure(IllegalStateException("No active identity"))
        return rnsCore.announce(identity.displayName)
            .onSuccess {
                announcedAt = System.currentTimeMillis()
                settingsRepository.setLastAutoAnnounceTime(announcedAt)
            }
            .onFailure { Log.w("AutoAnnounceManager", "Auto-announce failed", it) }
    }

    private companion object {
        const val HOUR_MS = 60L * 60 * 1000
    }
}
