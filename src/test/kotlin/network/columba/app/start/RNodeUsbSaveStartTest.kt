package network.columba.app.start

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/** The radio plugged in, chosen in the RNode wizard, is saved as a USB RNode interface and listed. */
@RunWith(RobolectricTestRunner::class)
class RNodeUsbSaveStartTest : RNodeStartTestBase() {
    @Test
    fun pluggedRadioIsSavedAsAUsbRNodeInterface() {
        plug(RNodeRadio(firmware = byteArrayOf(1)), "RNode")
        waitFor("Set up as RNode interface", 10)
        click("Set up as RNode interface")
        waitForEnabled("Pair over Bluetooth")
        // The device list shows the radio with its ids and maker
        assertTrue("303A:1001 maker" in texts())
        click("Save")
        // The list shows the stored radio's card: its name and its connection
        waitFor("RNode LoRa", 10)
        assertTrue("Add interface" in texts() && "USB" in texts())
    }
}
