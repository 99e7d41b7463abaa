package network.columba.app

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.content.Intent
import android.os.Binder
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import network.reticulum.common.DestinationDirection
import network.reticulum.common.DestinationType
import network.reticulum.destination.Destination
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ContactRepository
import unnamed.LocalIdentityDao
import unnamed.Recipient
import unnamed.NativeReticulumProtocol
import unnamed.RemoteRnsBackend
import unnamed.ScreenDriver
import unnamed.StorageProvider

/**
 * The app as a user starts it: the backend service answers the UI's bindService, MainActivity opens
 * with its own content, and [skipOnboarding] leaves the first run's onboarding for the main screen.
 * Screens are then reached through [screen] by clicks alone.
 */
class StartedApp : AutoCloseable {
    val app = RuntimeEnvironment.getApplication() as ColumbaApplication
    // bindService is answered with what is set at its call, and the service's start binds from another thread once its
    // stack runs: the service's binder is set before its start, and reached once the binding is connected.
    val service: ReticulumService = Robolectric.buildService(ReticulumService::class.java).also { starting ->
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), object : Binder() {
            override fun queryLocalInterface(descriptor: String) = starting.get().onBind(Intent())?.queryLocalInterface(descriptor)
        })
    }.create().get()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val screen = ScreenDriver(controller.get())

    /** Skips the onboarding; the main screens then ask for Bluetooth, which the user allows or denies as [allowBluetooth] says. */
    fun skipOnboarding(allowBluetooth: Boolean = true): StartedApp = apply {
        screen.awaitUntil { "Skip" in screen.texts() }
        screen.click("Skip")
        // Skipping waits for the backend's first identity, which a loaded machine makes slowly.
        screen.awaitUntil(60_000) { "Skip" !in screen.texts() }
        answerWhenAsked(BLUETOOTH.toList(), allowBluetooth)
    }

    /** The app's delivery destination as a peer on the mesh addresses it. */
    fun ownDelivery(): Destination {
        waitFor("the backend's delivery destination", 30_000) { (service.rnsBackend as StorageProvider).store.deliveryDestination != null }
        val own = (service.rnsBackend as StorageProvider).store.deliveryDestination!!
        return Destination.create(own.identity!!, DestinationDirection.OUT, DestinationType.SINGLE, "lxmf", "delivery")
    }

    /** The backend in the service, with its telephone and its call destination. */
    val backend get() = service.rnsBackend.telephonyApi() as NativeReticulumProtocol

    /** The user saves [peer], heard from its announce, from the network list of the contacts. */
    fun saveContact(peer: Peer) {
        screen.click("Contacts")
        screen.awaitUntil { "Save Peer" in screen.texts() }
        screen.click("Save Peer")
        screen.awaitUntil { "Remove from Saved" in screen.texts() }
    }

    /** A call asked for the microphone, which is not allowed yet; the user allows it. */
    fun allowMicrophoneWhenAsked() = allowWhenAsked(Manifest.permission.RECORD_AUDIO)

    /** The app asked for [permission], which is not allowed yet; the user allows it. */
    fun allowWhenAsked(permission: String) = answerWhenAsked(listOf(permission), true)

    /** The app asked for [permissions] together, which are not allowed yet; the user allows or denies them. */
    fun answerWhenAsked(permissions: List<String>, allowed: Boolean) {
        screen.awaitUntil { shadowOf(controller.get()).lastRequestedPermission?.requestedPermissions?.toList() == permissions }
        val request = shadowOf(controller.get()).lastRequestedPermission
        if (allowed) shadowOf(app).grantPermissions(*permissions.toTypedArray())
        val result = if (allowed) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The answer comes back as Android's permission screen returns it, which also ends the request: the app may ask again.
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { result })
        shadowOf(controller.get()).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    /** The app's call destination, once the app's announce has told the mesh its key. */
    fun announcedCallDestination(): String {
        val destination = backend.callManager!!.destination!!
        screen.awaitUntil { Identity.recall(destination.hash) != null }
        return destination.hexHash
    }

    /**
     * Opens the chat with a contact from the Contacts tab. The active identity and the contact are
     * inserted as ChatTest inserts the identity: the Chats list showed no stored chat from the start.
     * The contact keeps the key the stack knows: one without a key opens no chat.
     */
    fun openChatWith(destinationHash: String, name: String): StartedApp = apply {
        whileMainLooperTurns {
            val now = System.currentTimeMillis()
            (app.component.identityStore() as LocalIdentityDao)
                .insertIdentity(Recipient("me", "Me", "dest", "/id", null, null, 0, null, null, now, now, true, null, null, null))
            (app.component.contactRepository.get() as ContactRepository).addContact(destinationHash, Identity.recall(destinationHash.chunked(2).map { it.toInt(16).toByte() }.toByteArray())?.publicKey, name)
        }
        screen.click("Contacts")
        screen.awaitUntil { name in screen.texts() }
        screen.click(name)
        screen.awaitUntil { "Share location" in screen.texts() }
    }

    /** From the Contacts tab, the user saves [peer] heard from its announce, opens its chat and sends "Hello", which reaches it. */
    fun sendHello(peer: SeparatePeer) {
        val name = peer.destinationHash.take(16)
        screen.awaitUntil { "Contacts" in screen.texts() }
        screen.click("Contacts")
        screen.awaitUntil { name in screen.texts() }
        screen.type("Search network", name)
        screen.awaitUntil { screen.texts().count { it == "Save Peer" } == 1 }
        screen.click("Save Peer")
        // The saved contact above the heard peer opens the chat
        screen.awaitUntil { screen.texts().count { it == name } == 2 }
        screen.click(name)
        screen.awaitUntil { "Send" in screen.texts() }
        screen.type("Message", "Hello")
        screen.awaitUntil { screen.nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Hello" } }
        screen.click("Send")
        screen.awaitUntil { peer.nextMessage() == "Hello" }
    }

    companion object {
        val BLUETOOTH = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
    }

    override fun close() {
        controller.pause().stop().destroy()
        Reticulum.stop()
        // The screens' coroutines, cancelled above, end on Compose's main dispatcher, which the next test in this JVM keeps:
        // it waits for a turn of the looper, which the next test's start would take away and leave it stuck.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
