package network.columba.app.start

import network.columba.app.PeerOnRadio
import network.columba.app.StartedApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import usbserial.RNodeRadio

/**
 * The radio plugged in, chosen in the RNode wizard, is saved as a USB RNode interface and listed;
 * it comes online and carries a chat message to a peer whose stack only its own radio reaches.
 */
@RunWith(RobolectricTestRunner::class)
class RNodeUsbSaveStartTest : RNodeStartTestBase() {
    private val app = StartedApp()
    override val controller get() = app.controller

    @Test
    fun pluggedRadioIsSavedAsAUsbRNodeInterfaceAndCarriesAMessageToAPeer() {
        app.skipOnboarding()
        plug(RNodeRadio(firmware = byteArrayOf(1)), "RNode", activity = controller.get())
        waitFor("Set up as RNode interface", 10)
        click("Set up as RNode interface")
        waitForEnabled("Pair over Bluetooth")
        // The device list shows the radio with its ids and maker
        assertTrue("303A:1001 maker" in texts())
        click("Save")
        // The list shows the stored radio's card: its name and its connection
        waitFor("RNode LoRa", 10)
        assertTrue("Add interface" in texts() && "USB" in texts())

        val peersRadio = "/dev/bus/usb/001/005"
        plug(RNodeRadio(firmware = byteArrayOf(1)), "RNode", peersRadio, controller.get(), announced = false)
        PeerOnRadio.start(peersRadio).use { peer ->
            peer.announce()
            // Back past the list, the wizard and the device's screen to the main tabs
            while ("Contacts" !in texts()) click("Back")
            app.sendHello(peer)
        }
    }
}
