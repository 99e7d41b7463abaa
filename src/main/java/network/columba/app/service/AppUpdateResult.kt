package network.columba.app.service

/**
 * Outcome of an update check, shown on the settings screen.
 */
sealed class AppUpdateResult {
    /** Set while a check runs, before its result arrives. */
    data object Checking : AppUpdateResult()

    data class UpToDate(
        val currentVersion: String,
    ) : AppUpdateResult()

    data class UpdateAvailable(
        val version: String,
        val downloadUrl: String,
        val isPrerelease: Boolean,
    ) : AppUpdateResult()

    data class Error(
        val message: String,
    ) : AppUpdateResult()
}
