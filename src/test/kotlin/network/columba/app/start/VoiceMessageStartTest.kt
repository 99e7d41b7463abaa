package network.columba.app.start

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import network.columba.app.Peer
import network.columba.app.StartedApp
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import network.reticulum.identity.Identity
import network.reticulum.lxmf.LXMessage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

/** From the start: a voice message from a peer shows in its chat with its player, which plays it, follows the position and is freed on leaving. */
@RunWith(RobolectricTestRunner::class)
class VoiceMessageStartTest {
    @Test fun aReceivedVoiceMessagePlaysInItsChat() = StartedApp().use { app ->
        app.skipOnboarding()
        // The device's decoder, as Robolectric's player has it: each recording lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2_000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        val own = app.backend.deliveryDestination!!.hash
        app.screen.awaitUntil { Identity.recall(own) != null }
        val bob = Peer()
        val ownDelivery = Destination.create(Identity.recall(own)!!, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
        bob.router.handleOutbound(LXMessage(ownDelivery, bob.destination, "", fields = mapOf(7 to listOf(16, byteArrayOf(1, 2, 3, 4)))))

        // The splash holds drawing: the lists are laid out as the Compose test rule does.
        val root = (app.controller.get().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0) as ViewRootForTest
        fun shows(label: String) = root.measureAndLayoutForTest().let { label in app.screen.texts() }
        val chat = bob.destination.hexHash.take(16)
        app.screen.awaitUntil { shows(chat) }
        app.screen.click(chat)
        app.screen.awaitUntil { shows("Play") }
        app.screen.click("Play")
        app.screen.awaitUntil { shows("Pause") && app.screen.nodes().any { (it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.current ?: 0f) > 0f } }
        app.screen.click("Pause")
        app.screen.awaitUntil { shows("Play") }
        // Leaving the chat frees its player.
        app.controller.get().onBackPressedDispatcher.onBackPressed()
        app.screen.awaitUntil { shows(chat) && players.isNotEmpty() && players.all { it.state == ShadowMediaPlayer.State.END } }
    }
}
