package network.columba.app.share

import android.Manifest
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import network.columba.app.service.ApkSharingServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApkShareManager
import unnamed.ApkShareState
import unnamed.ConnectionType

@RunWith(RobolectricTestRunner::class)
class ApkShareTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun installedApk(bytes: ByteArray): File =
        File.createTempFile("installed", ".apk").apply {
            writeBytes(bytes)
            app.applicationInfo.sourceDir = path
        }

    /** Runs ApkShareTask through share() and returns the state it leaves. */
    private fun share(): ApkShareState =
        runBlocking {
            val manager = ApkShareManager(app, this, 0)
            manager.share()
            manager
        }.uiState.value as ApkShareState

    @Test
    fun serverAnswersGetOnLoopbackWithTheApk() {
        val bytes = ByteArray(100_000) { it.toByte() }
        installedApk(bytes)
        val manager = runBlocking {
            ApkShareManager(app, this, 0).also { it.startSharing(it.prepareApkFile()!!, "127.0.0.1", ConnectionType.WIFI) }
        }
        val state = manager.uiState.value as ApkShareState
        assertTrue(state.isSharing)
        assertArrayEquals(bytes, URL(state.downloadUrl).readBytes())
        manager.stopSharing()
    }

    @Test
    fun withoutApkFileSharingEndsInAnError() {
        app.applicationInfo.sourceDir = "/nonexistent/base.apk"
        val state = share()
        assertEquals("Could not prepare APK file for sharing", state.errorMessage)
        assertFalse(state.isSharing)
    }

    @Test
    fun withoutWifiTheHotspotAsksForItsPermissionFirst() {
        assumeTrue(ApkSharingServer.getLocalIpAddress() == null)
        installedApk(byteArrayOf(1, 2, 3))
        shadowOf(app).denyPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        val state = share()
        assertTrue(state.needsHotspotPermission)
        assertFalse(state.isSharing)
        assertNull(state.errorMessage)
    }

    @Test
    fun withoutWifiButWithPermissionTheHotspotStarts() {
        assumeTrue(ApkSharingServer.getLocalIpAddress() == null)
        installedApk(byteArrayOf(1, 2, 3))
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES)
        val state = share()
        assertTrue(state.isStartingHotspot)
        assertFalse(state.needsHotspotPermission)
        assertFalse(state.isSharing)
    }
}
