package unnamed

import androidx.lifecycle.ViewModel

/** The blocked-peers screen's view model; its unblock runs in its own scope (MultiTask 0, UnblockAction 19). */
class BlockViewModel(
    @JvmField val blockedPeersRepository: BlockedPeersRepository,
) : ViewModel()
