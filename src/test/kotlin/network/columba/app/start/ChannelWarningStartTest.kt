package network.columba.app.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/** As a user meets it: in the radio setup, a frequency on a channel a busy mesh uses is warned about. */
@RunWith(RobolectricTestRunner::class)
class ChannelWarningStartTest : RNodeStartTestBase() {
    @Test
    fun aFrequencyOnAWarnedChannelShowsItsWarning() {
        plug(RNodeRadio(firmware = byteArrayOf(1)), "RNode")
        waitFor("Configure radio only", 10)
        click("Configure radio only")
        waitFor("Save radio settings", 10)
        assertTrue(texts().none { it.startsWith("Channel ") })
        type("Frequency (Hz)", "906875000")
        waitFor("Channel 20 (Meshtastic Default): ⚠️ Avoid - Meshtastic interference", 5)
        type("Frequency (Hz)", "904100000")
        waitFor("Channel 9 (Meshtastic NoVa): ⚠️ Avoid - Northern Virginia Meshtastic mesh", 5)
    }
}
