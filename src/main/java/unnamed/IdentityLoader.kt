/*
 * Parses raw identity bytes and passes the identity and name to the owner's applyIdentity,
 * returning its result as it is. Unparseable bytes instead return a map holding success false and
 * an error message.
 */
package unnamed

import network.reticulum.identity.Identity

class IdentityLoader(
    private val identityBytes: ByteArray,
    private val owner: NativeReticulumProtocol,
    private val name: String
) {
    suspend fun load(): Any? {
        val identity = Identity.fromBytes(identityBytes)
        if (identity == null) {
            val pair1 = Pair2("success", false)
            val pair2 = Pair2("error", "Invalid identity data")
            return FlowUtils.mapOf(arrayOf<Pair2>(pair1, pair2))
        }

        return owner.applyIdentity(identity, name)
    }
}
