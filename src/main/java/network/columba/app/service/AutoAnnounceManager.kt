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
import unnamed.SettingsRepository

/**
 * Announces the active identity every auto-announce interval (a setting in hours) while
 * auto-announce is on. The interval counts from the last announce, whichever path made it, so
 * an announce on a network change also puts the next one off.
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
            combine<Boolean, Int, Pair<Boolean, Int>>(settingsRepository.autoAnnounceEnabledFlow, settingsRepository.autoAnnounceIntervalFlow) { enabled, hours ->
                enabled to hours
            }.collectLatest { (enabled, hours) ->
                if (enabled) announceEvery(hours * HOUR_MS)
            }
        }
    }

    // This manager's own last announce: the stored time is a multi-process mirror, and while its
    // file is missing a read reloads it and can lose the value just written.
    @Volatile private var announcedAt = 0L

    private suspend fun announceEvery(intervalMs: Long) {
        while (true) {
            val last: Long = maxOf(settingsRepository.lastAutoAnnounceTimeFlow.first(), announcedAt)
            val wait = last + intervalMs - System.currentTimeMillis()
            if (wait > 0) {
                delay(wait)
                continue
            }
            val identity = identityRepository.getActiveIdentity()
            if (identity == null) {
                delay(intervalMs)
                continue
            }
            rnsCore.announce(identity.displayName)
                .onSuccess {
                    announcedAt = System.currentTimeMillis()
                    settingsRepository.setLastAutoAnnounceTime(announcedAt)
                }
                .onFailure {
                    Log.w("AutoAnnounceManager", "Auto-announce failed", it)
                    delay(intervalMs)
                }
        }
    }

    private companion object {
        const val HOUR_MS = 60L * 60 * 1000
    }
}
