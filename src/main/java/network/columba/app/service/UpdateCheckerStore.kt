package network.columba.app.service

import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the settings screen shows of the update check's own settings. */
class UpdateCheckerStore
    @Inject
    constructor() {
        val includePrereleaseFlow: StateFlow<Boolean> = UpdateChecker.includePrerelease.asStateFlow()
    }
