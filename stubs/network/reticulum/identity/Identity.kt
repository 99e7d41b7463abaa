// Stand-in for the mesh stack's Identity (network.reticulum.identity.Identity): an X25519 key
// pair for encryption and an Ed25519 key pair for signing, the public-key export and import,
// the truncated SHA-256 identity hash, and the recall of identities heard in announces.
package network.reticulum.identity

import java.io.File
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import network.reticulum.common.hex
import network.reticulum.common.sha256
import network.reticulum.common.truncatedHash
import org.bouncycastle.crypto.agreement.X25519Agreement
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.generators.HKDFBytesGenerator
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.params.HKDFParameters
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters
import org.bouncycastle.crypto.params.X25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

/**
 * The private key is the 32-byte Ed25519 seed ([sigPrv]); the X25519 key is derived from it, so
 * the seed alone restores the whole identity. The public key is X25519 (32) then Ed25519 (32).
 */
class Identity private constructor(private val signingKey: Ed25519PrivateKeyParameters?, val publicKey: ByteArray) {
    private val encryptionKey: X25519PrivateKeyParameters? =
        signingKey?.let { X25519PrivateKeyParameters(sha256(it.encoded, "encryption".toByteArray()), 0) }

    val hash: ByteArray = truncatedHash(publicKey)
    val hexHash: String = hash.hex()
    val hasPrivateKey: Boolean get() = signingKey != null

    /** The signing seed, which is the whole private key; null for a public-only identity. */
    val sigPrv: ByteArray? get() = signingKey?.encoded

    fun sign(data: ByteArray): ByteArray {
        val signer = Ed25519Signer()
        signer.init(true, signingKey ?: throw IllegalStateException("Identity has no private key"))
        signer.update(data, 0, data.size)
        return signer.generateSignature()
    }

    fun validate(signature: ByteArray, data: ByteArray): Boolean = try {
        val verifier = Ed25519Signer()
        verifier.init(false, Ed25519PublicKeyParameters(publicKey, 32))
        verifier.update(data, 0, data.size)
        verifier.verifySignature(signature)
    } catch (e: Exception) {
        false
    }

    /** Ephemeral X25519 agreement with this identity's key, then AES-GCM: ephemeral key, nonce, ciphertext. */
    fun encrypt(plaintext: ByteArray): ByteArray {
        val ephemeral = X25519PrivateKeyParameters(random)
        val key = agree(ephemeral, publicKey.copyOfRange(0, 32), hash)
        return ephemeral.generatePublicKey().encoded + aesSeal(key, plaintext)
    }

    /** Null when this identity has no private key or the token was not made for it. */
    fun decrypt(token: ByteArray): ByteArray? {
        val own = encryptionKey ?: return null
        if (token.size < 32 + 12 + 16) return null
        val key = agree(own, token.copyOfRange(0, 32), hash)
        return aesOpen(key, token.copyOfRange(32, token.size))
    }

    /** Writes the private key, so that [fromFile] restores this identity. */
    fun toFile(path: String) {
        File(path).apply { parentFile?.mkdirs() }.writeBytes(sigPrv ?: throw IllegalStateException("Identity has no private key"))
    }

    override fun equals(other: Any?): Boolean = other is Identity && other.hash.contentEquals(hash)
    override fun hashCode(): Int = hash.contentHashCode()
    override fun toString(): String = "<$hexHash>"

    companion object {
        /** Ratchet key heard from a destination, with the time it was received. */
        class RatchetEntry(val ratchet: ByteArray, val received: Long)

        /** How long a ratchet key stays usable. */
        const val RATCHET_EXPIRY_MS = 30L * 24 * 3600 * 1000

        private val random = SecureRandom()
        private val known = ConcurrentHashMap<String, Identity>()

        fun create(): Identity = fromPrivateKey(ByteArray(32).also { random.nextBytes(it) })

        fun fromPrivateKey(privateKey: ByteArray): Identity {
            require(privateKey.size == 32) { "private key must be 32 bytes" }
            val signing = Ed25519PrivateKeyParameters(privateKey, 0)
            val encryption = X25519PrivateKeyParameters(sha256(privateKey, "encryption".toByteArray()), 0)
            return Identity(signing, encryption.generatePublicKey().encoded + signing.generatePublicKey().encoded)
        }

        fun fromPublicKey(publicKey: ByteArray): Identity {
            require(publicKey.size == 64) { "public key must be 64 bytes" }
            return Identity(null, publicKey.copyOf())
        }

        /** Identity from stored private-key bytes, or null when they are not one. */
        fun fromBytes(bytes: ByteArray): Identity? = if (bytes.size == 32) fromPrivateKey(bytes) else null

        fun fromFile(path: String): Identity? {
            val file = File(path)
            return if (file.isFile) fromBytes(file.readBytes()) else null
        }

        /** Remembers the identity behind a destination hash, as heard in an announce. */
        fun remember(destinationHash: ByteArray, identity: Identity) {
            known[destinationHash.hex()] = identity
        }

        fun recall(destinationHash: ByteArray): Identity? = known[destinationHash.hex()]

        fun recallByIdentityHash(identityHash: ByteArray): Identity? =
            known.values.firstOrNull { it.hash.contentEquals(identityHash) }

        // Ratchet bookkeeping by age, at a given time.
        fun a(now: Long, entry: RatchetEntry): Boolean = now - entry.received > RATCHET_EXPIRY_MS
        fun c(now: Long, entry: RatchetEntry): Long = now - entry.received
        fun d(now: Long, entry: RatchetEntry): Boolean = !a(now, entry)
        fun h(now: Long, entry: RatchetEntry): Long = maxOf(0L, entry.received + RATCHET_EXPIRY_MS - now)

        internal fun randomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }

        /** X25519 agreement stretched by HKDF-SHA256 into a 32-byte key. */
        internal fun agree(own: X25519PrivateKeyParameters, peerPublic: ByteArray, salt: ByteArray): ByteArray {
            val agreement = X25519Agreement()
            agreement.init(own)
            val shared = ByteArray(agreement.agreementSize)
            agreement.calculateAgreement(X25519PublicKeyParameters(peerPublic, 0), shared, 0)
            val hkdf = HKDFBytesGenerator(SHA256Digest())
            hkdf.init(HKDFParameters(shared, salt, null))
            return ByteArray(32).also { hkdf.generateBytes(it, 0, 32) }
        }

        internal fun aesSeal(key: ByteArray, plaintext: ByteArray): ByteArray {
            val nonce = randomBytes(12)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
            return nonce + cipher.doFinal(plaintext)
        }

        internal fun aesOpen(key: ByteArray, sealed: ByteArray): ByteArray? = try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, sealed, 0, 12))
            cipher.doFinal(sealed, 12, sealed.size - 12)
        } catch (e: Exception) {
            null
        }
    }
}
