package network.columba.app.start

import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import androidx.lifecycle.ViewModelProvider
import unnamed.GraphActivity
import unnamed.SettingsViewModel
import unnamed.ScreenDriver

/** E7: "Copy system info" on the settings screen puts the version, OS and device lines on the clipboard and says so; so does the bug report. */
@RunWith(RobolectricTestRunner::class)
class SystemInfoTest {
    private val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
    private val screen = ScreenDriver(activity)

    @Test fun copySystemInfoPutsItOnTheClipboard() {
        screen.open("settings", ViewModelProvider(activity)[SettingsViewModel::class.java])
        screen.awaitUntil { "Copy system info" in screen.texts() }
        screen.click("Copy system info")
        screen.awaitUntil { "System info copied to clipboard" in screen.texts() }

        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("System Info", clip.description.label)
        val lines = clip.getItemAt(0).text.lines()
        // The manifest does not mark the app debuggable.
        assertTrue(lines[1], lines[1].startsWith("Build: ") && lines[1].endsWith(" (release)"))
        assertEquals("Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})", lines[2])
        assertEquals("Device: ${Build.MODEL} by ${Build.MANUFACTURER}", lines[3])
        // The backend is not bound here: no hash is known, so no hash line follows.
        assertEquals(4, lines.size)

        // The bug report goes to the clipboard too, and the page where reports are filed is opened.
        screen.click("Report a bug")
        screen.awaitUntil { "Bug report copied to clipboard \u2014 browser opened" in screen.texts() }
        assertEquals("Bug Report", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.description.label)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity.application).nextStartedActivity.action)
    }
}
