package network.columba.app.start

import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import network.columba.app.StartedApp
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "Copy system info" on the settings screen puts the version, OS and device lines on the clipboard and says so; so does the bug report, with the app's version. */
@RunWith(RobolectricTestRunner::class)
class SystemInfoTest {
    @Test fun copySystemInfoPutsItOnTheClipboard() = StartedApp().use { app ->
        val screen = app.skipOnboarding().screen
        val clipboard = app.app.getSystemService(ClipboardManager::class.java)!!
        screen.click("Settings")
        screen.awaitUntil { "Copy system info" in screen.texts() }
        screen.click("Copy system info")
        screen.awaitUntil { "System info copied to clipboard" in screen.texts() }

        val clip = clipboard.primaryClip!!
        assertEquals("System Info", clip.description.label)
        val lines = clip.getItemAt(0).text.lines()
        // The manifest does not mark the app debuggable.
        assertTrue(lines[1], lines[1].startsWith("Build: ") && lines[1].endsWith(" (release)"))
        assertEquals("Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})", lines[2])
        assertEquals("Device: ${Build.MODEL} by ${Build.MANUFACTURER}", lines[3])

        // The bug report goes to the clipboard too, with the installed version, and the page where reports are filed is opened.
        screen.click("Report a bug")
        screen.awaitUntil { "Bug report copied to clipboard \u2014 browser opened" in screen.texts() }
        assertEquals("Bug Report", clipboard.primaryClip!!.description.label)
        assertEquals("Version: 2.0.8-beta-kt", clipboard.primaryClip!!.getItemAt(0).text.lines()[0])
        assertEquals(Intent.ACTION_VIEW, shadowOf(app.app).nextStartedActivity.action)
    }
}
