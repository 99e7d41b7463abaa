package unnamed

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Password encryption of a migration backup: a key from the password (PBKDF2-SHA256 over a random
 * salt), AES-GCM over the data. Layout: salt (16) | IV (12) | ciphertext with its tag.
 */
object CryptoUtil {
    private const val SALT_SIZE = 16
    private const val IV_SIZE = 12
    private const val ITERATIONS = 100_000

    @JvmStatic
    fun encrypt(password: String, data: ByteArray): ByteArray {
        val random = SecureRandom()
        val salt = ByteArray(SALT_SIZE).also(random::nextBytes)
        val iv = ByteArray(IV_SIZE).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
        return salt + iv + cipher.doFinal(data)
    }

    /** The data back; a wrong password (or altered bytes) fails the tag check and throws. */
    @JvmStatic
    fun decrypt(password: String, encrypted: ByteArray): ByteArray {
        val salt = encrypted.copyOfRange(0, SALT_SIZE)
        val iv = encrypted.copyOfRange(SALT_SIZE, SALT_SIZE + IV_SIZE)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key(password, salt), GCMParameterSpec(128, iv))
        return cipher.doFinal(encrypted, SALT_SIZE + IV_SIZE, encrypted.size - SALT_SIZE - IV_SIZE)
    }

    private fun key(password: String, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 256)
        try {
            val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
            return SecretKeySpec(bytes, "AES")
        } finally {
            spec.clearPassword()
        }
    }

    /** The notification settings screen (the route notification_settings). */
    @JvmStatic
    @Composable
    fun show(onNavigateBack: ActionCallback2, modifier: Modifier?) = NotificationSettingsScreen(onNavigateBack, modifier)
}
