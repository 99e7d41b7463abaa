/*
 * Reads a Reticulum identity file and copies its hash and keys into IdentityData, with failures
 * returned as a Result.
 */
package unnamed

import network.reticulum.identity.Identity

/**
 * Loads an [IdentityData] from an on-disk Reticulum identity file.
 */
class IdentityLoader2(
    private val path: String,
) {
    fun load(): Result<IdentityData> =
        runCatching {
            // A null from fromFile becomes an exception, which runCatching turns into a failed
            // Result.
            val identity =
                Identity.fromFile(path)
                    ?: throw IllegalStateException("Failed to load identity from $path")

            // privateKey stays null for a public-only identity.
            IdentityData(
                destinationHash = identity.hash,
                publicKey = identity.publicKey,
                privateKey = if (identity.hasPrivateKey) identity.sigPrv else null,
            )
        }
}
