package network.columba.app.start

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/** As a user runs it: the radio plugged in is chosen in the wizard and put into Bluetooth pairing mode; the LoRa values typed there are saved with it. */
@RunWith(RobolectricTestRunner::class)
class RNodeWizardStartTest : RNodeStartTestBase() {
    @Test
    fun pluggedRadioIsChosenInTheWizardAndPutIntoPairingMode() {
        val radio = RNodeRadio(firmware = byteArrayOf(1))
        plug(radio, "RNode")
        waitFor("Set up as RNode interface", 10)
        click("Set up as RNode interface")
        // The wizard looks the device up and selects it, as it has access.
        waitForEnabled("Pair over Bluetooth")
        click("Pair over Bluetooth")
        waitFor("PIN: 123456", 10)
        assertTrue(radio.bluetoothPairing)

        // The LoRa values typed in the wizard are saved with the radio: the list's editor shows them
        val typed = listOf("915000000", "250000", "14", "9", "6")
        loraLabels.zip(typed).forEach { (label, value) -> type(label, value) }
        click("Save")
        waitFor("Add interface", 10)
        click("Edit")
        waitFor("Frequency", 10)
        assertEquals(typed, loraLabels.map(::valueOf))
    }
}
