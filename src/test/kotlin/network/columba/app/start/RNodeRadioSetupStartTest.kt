package network.columba.app.start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/** H2 as a user runs it: a flashed radio plugged in gets its LoRa settings written and starts in TNC mode. */
@RunWith(RobolectricTestRunner::class)
class RNodeRadioSetupStartTest : RNodeStartTestBase() {
    @Test
    fun radioSettingsAreWrittenFromTheConfigureOnlyScreen() {
        val radio = RNodeRadio(firmware = byteArrayOf(1))
        plug(radio, "RNode")
        waitFor("Configure radio only", 10)
        click("Configure radio only")
        click("Save radio settings")
        waitFor("Radio settings saved", 20)
        assertTrue(radio.tncMode)
        assertEquals(868_000_000, radio.frequency)
        assertEquals(8, radio.spreadingFactor)
    }
}
