/*
 * Renders one interface card in a Column inside a Robolectric activity and compares the texts it
 * shows, in semantics-tree order. cardTexts takes the stored record plus the permission, online
 * and peer-count inputs. Each test lists the expected strings from top to bottom.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An interface card: the kind's label, its settings in short, and its state. */
@RunWith(RobolectricTestRunner::class)
class InterfaceCardTest {
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun findRoot(v: View): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findRoot(g.getChildAt(it)) } }

    /**
     * Each call builds a new activity. The looper is idled so that composition finishes before the
     * texts are read.
     */
    private fun cardTexts(record: InterfaceRecord, blePermissionGranted: Boolean, online: Boolean, peers: Int): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The color is passed as the Long form of Color.Black's packed value, and the callbacks do
        // nothing.
        val card = InterfaceCardContent(record, Color.Black.value.toLong(), blePermissionGranted, null, null,
            object : ActionCallback2 { override fun run(): Any? = null }, online, peers, {}, record.enabled)
        activity.setContent { Column { card.invoke(this, currentComposer, 0) } }
        shadowOf(Looper.getMainLooper()).idle()
        return nodes(findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
    }

    @Test fun onlineTcpClientShowsItsTargetAndPeers() {
        // An online TCP client shows host:port as its short settings and the peer count as "n
        // peers".
        val record = TcpClientConfig("Hub", targetHost = "10.0.0.7", targetPort = 4965).toRecord(1)
        assertEquals(listOf("Hub", "TCP Client", "10.0.0.7:4965", "Online", "2 peers"), cardTexts(record, true, true, 2))
    }

    @Test fun bleInterfaceWithoutPermissionAsksForIt() {
        // A disabled BLE record without permission shows the prompt and the Grant button before
        // Disabled. "max 7 peers" appears although the config sets no maximum.
        val record = AndroidBleConfig("Nearby", enabled = false).toRecord(2)
        assertEquals(listOf("Nearby", "Bluetooth LE", "max 7 peers", "BLE permission required", "Grant", "Disabled"),
            cardTexts(record, false, true, 0))
    }
}
