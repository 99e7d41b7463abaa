/*
 * Opens the identity manager route directly in GraphActivity, with the service's binder bound for
 * the backend and a key passed as base32Key in the route. One test imports a real identity's
 * private signing key, sees its hash, exports the same text back and renames it. The other passes
 * a five-byte key and expects a refusal.
 */
package network.columba.app.start

import android.content.ComponentName
import android.content.Intent
import network.columba.app.ColumbaApplication
import network.columba.app.rns.host.ReticulumService
import network.reticulum.Reticulum
import network.reticulum.identity.Identity
import org.bouncycastle.util.encoders.Base32
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GraphActivity
import unnamed.RemoteRnsBackend
import unnamed.ScreenDriver

/** On the identity manager's screen: a shared key imports its identity, whose export gives the key back, and which is renamed; a bad key is refused. */
@RunWith(RobolectricTestRunner::class)
class IdentityManagerScreenTest {
    @After fun stopStack() = Reticulum.stop()

    /**
     * Each call builds a fresh activity and service, so the backend is bound before the route is
     * opened.
     */
    private fun screen(route: String): ScreenDriver {
        val activity = Robolectric.buildActivity(GraphActivity::class.java).setup().get()
        val app = activity.application as ColumbaApplication
        val service = Robolectric.buildService(ReticulumService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RemoteRnsBackend.SERVICE_CLASS), service.onBind(Intent()))
        return ScreenDriver(activity).also { it.open(route) }
    }

    @Test fun sharedKeyIsImportedAndExportedAgain() {
        val identity = Identity.create()
        // The export is expected to show this same Base32 text, so import and export round-trip
        // the key.
        val key = Base32.toBase32String(identity.sigPrv)
        val screen = screen("identity_manager?base32Key=$key")
        screen.awaitUntil { "Import key" in screen.texts() }
        screen.type("Identity name", "Carol")
        screen.click("Import key")
        // The identity's hex hash appearing means it was imported from that key.
        screen.awaitUntil { identity.hexHash in screen.texts() }
        screen.click("Export Carol")
        screen.awaitUntil { key in screen.texts() }
        screen.click("Rename Carol")
        screen.awaitUntil { "Save name" in screen.texts() }
        screen.type("New name", "Dave")
        screen.click("Save name")
        screen.awaitUntil { "Dave" in screen.texts() }
    }

    @Test fun keyOfNoIdentityIsRefused() {
        // Five bytes cannot make an identity, so the import has to show an error.
        val screen = screen("identity_manager?base32Key=${Base32.toBase32String(ByteArray(5))}")
        screen.awaitUntil { "Import key" in screen.texts() }
        screen.click("Import key")
        screen.awaitUntil { "Invalid identity data" in screen.texts() }
    }
}
