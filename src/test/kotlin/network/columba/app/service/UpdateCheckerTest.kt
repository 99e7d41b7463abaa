package network.columba.app.service

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import releases.ReleaseServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val releases =
        """[{"tag_name":"v1.3.0-beta","prerelease":true,"html_url":"http://x/b"},
            {"tag_name":"v1.2.0","prerelease":false,"html_url":"http://x/r"}]"""

    private fun check(current: String, includePrerelease: Boolean): AppUpdateResult =
        ReleaseServer(releases).use { server ->
            UpdateChecker.releasesUrl = server.url
            UpdateChecker.currentVersion = current
            runBlocking { UpdateChecker_Factory.newInstance().checkForUpdates(includePrerelease) }
        }

    @Test
    fun newerReleaseIsOfferedAndPreReleaseOnlyWhenAskedFor() {
        assertEquals(AppUpdateResult.UpdateAvailable("1.2.0", "http://x/r", false), check("1.1.9", false))
        assertEquals(AppUpdateResult.UpdateAvailable("1.3.0-beta", "http://x/b", true), check("1.2.0", true))
        assertEquals(AppUpdateResult.UpToDate("1.2.0"), check("1.2.0", false))
    }

    @Test
    fun unreachableServerIsAnError() {
        UpdateChecker.releasesUrl = "http://127.0.0.1:1/releases"
        val result = runBlocking { UpdateChecker().checkForUpdates(false) }
        assertEquals(AppUpdateResult.Error::class, result::class)
    }
}
