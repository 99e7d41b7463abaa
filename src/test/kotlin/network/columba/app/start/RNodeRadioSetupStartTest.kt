package network.columba.app.start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/** As a user runs it: a flashed radio plugged in gets its LoRa settings written and starts in TNC mode, then is set up as an interface with them. */
@RunWith(RobolectricTestRunner::class)
class RNodeRadioSetupStartTest : RNodeStartTestBase() {
    @Test
    fun radioSettingsAreWrittenFromTheConfigureOnlyScreen() {
        val radio = RNodeRadio(firmware = byteArrayOf(1))
        plug(radio, "RNode")
        waitFor("Configure radio only", 10)
        click("Configure radio only")
        type("Frequency (Hz)", "915000000")
        click("Save radio settings")
        waitFor("Radio settings saved", 20)
        assertTrue(radio.tncMode)
        assertEquals(915_000_000, radio.frequency)
        assertEquals(8, radio.spreadingFactor)

        // Set up as interface: the wizard for this radio with the values written; saved, the list's editor shows them
        click("Set up as interface")
        waitForEnabled("Pair over Bluetooth")
        click("Save")
        waitFor("Add interface", 10)
        click("Edit")
        waitFor("Frequency", 10)
        assertEquals(listOf(name, "915000000", "125000", "17", "8", "5"), listOf("Device", "Frequency", "Bandwidth", "TX power", "Spreading factor", "Coding rate").map(::valueOf))
    }
}
