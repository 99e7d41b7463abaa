/*
 * Creates a new Reticulum identity and returns whatever connector.storeIdentity yields for it
 * under the given name.
 */
package unnamed

import network.reticulum.identity.Identity

class IdentityCreationCoroutine(
    private val connector: NativeReticulumProtocol,
    private val name: String
) {
    suspend fun invokeSuspend(): Any? {
        val identity = Identity.create()
        return connector.storeIdentity(identity, name)
    }
}
