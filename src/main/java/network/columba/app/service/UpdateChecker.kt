package network.columba.app.service

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Asks the release server for the published releases and compares the newest one that counts
 * with the running version. The server's address is a setting ([releasesUrl]).
 */
class UpdateChecker {
    suspend fun checkForUpdates(includePrerelease: Boolean): AppUpdateResult =
        withContext(Dispatchers.IO) {
            try {
                val connection = URL(releasesUrl).openConnection() as HttpURLConnection
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                try {
                    if (connection.responseCode != 200) {
                        return@withContext AppUpdateResult.Error("Release server answered ${connection.responseCode}")
                    }
                    val releases = JSONArray(connection.inputStream.bufferedReader().readText())
                    // The server lists releases newest first; drafts never count, pre-releases
                    // only when asked for.
                    for (i in 0 until releases.length()) {
                        val release = releases.getJSONObject(i)
                        val prerelease = release.optBoolean("prerelease")
                        if (release.optBoolean("draft") || (prerelease && !includePrerelease)) continue
                        val version = release.getString("tag_name").removePrefix("v")
                        return@withContext if (compareVersions(version, currentVersion) > 0) {
                            AppUpdateResult.UpdateAvailable(version, release.optString("html_url"), prerelease)
                        } else {
                            AppUpdateResult.UpToDate(currentVersion)
                        }
                    }
                    AppUpdateResult.UpToDate(currentVersion)
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                AppUpdateResult.Error(e.message ?: e.toString())
            }
        }

    fun setAutoUpdateEnabled(enabled: Boolean) {
        includePrerelease.value = enabled
    }

    companion object {
        /** Where the releases are listed (JSON array, newest first); set by the app's start. */
        @JvmField
        @Volatile
        var releasesUrl: String = System.getProperty("update.releases.url", "http://127.0.0.1:8765/releases")

        /** The installed app's version name, set by the app's start from its package. */
        @JvmField
        @Volatile
        var currentVersion: String = "0.0.0"

        /** Whether pre-releases count, as last set on the settings screen (UpdateCheckerStore shows it). */
        internal val includePrerelease = MutableStateFlow(false)

        /** Dotted numbers compared in turn; a pre-release ("-beta") ranks below its release. */
        fun compareVersions(a: String, b: String): Int {
            val (coreA, preA) = a.split('-', limit = 2).let { it[0] to it.getOrNull(1) }
            val (coreB, preB) = b.split('-', limit = 2).let { it[0] to it.getOrNull(1) }
            val numsA = coreA.split('.').map { it.toIntOrNull() ?: 0 }
            val numsB = coreB.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(numsA.size, numsB.size)) {
                val diff = numsA.getOrElse(i) { 0 }.compareTo(numsB.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return when {
                preA == preB -> 0
                preA == null -> 1
                preB == null -> -1
                else -> preA.compareTo(preB)
            }
        }
    }
}
