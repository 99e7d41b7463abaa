package network.columba.app.start

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.image
import usbserial.Esp32BootLoader

/** As a user runs it: a blank board plugged in is flashed with the firmware downloaded for it; Done leaves. */
@RunWith(RobolectricTestRunner::class)
class RNodeFlashStartTest : RNodeStartTestBase() {
    @Test
    fun pluggedBoardIsFlashedWithTheDownloadedFirmware() {
        System.setProperty("firmware.releases.url", server.url)
        val board = Esp32BootLoader(esp32s3 = true)
        plug(board, "Heltec")
        waitFor("Flash firmware", 10)
        click("Flash firmware")
        // A blank board does not answer as an RNode: the user names it.
        waitFor("Device is not an RNode", 30)
        click("Heltec LoRa32 v3")
        click("Flash latest firmware")

        waitFor("Flash complete! (100%)")
        assertArrayEquals(image("rnode.bin", 5000), board.flash.copyOfRange(0x10000, 0x10000 + 5000))
        // Done leaves the flasher.
        click("Done")
        waitFor("Flash firmware", 10)
        assertFalse("Flash RNode firmware" in texts())
    }
}
