package unnamed

import android.net.Uri
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** What the add-contact field parses to (MultiTask 2, AlignmentSpec.parse). */
sealed class ParseResult

/** The text was an identity code: the contact it names, shown for confirmation. */
class ParseSuccess(@JvmField val value: IdentityCode) : ParseResult()

/** Any other text, which the dialog hands on as it stands (a destination hash). */
class ParseFailure(@JvmField val message: String) : ParseResult()

/** An identity code "lxma://<destination>:<public key>" as a peer shares it. */
data class IdentityCode(val destinationHash: String, val publicKey: ByteArray)

private val HEX = Regex("[0-9a-fA-F]+")

fun parseIdentityCode(text: String): ParseResult {
    val body = text.trim().takeIf { it.startsWith("lxma://") }?.removePrefix("lxma://")
        ?: return ParseFailure("Not an identity code")
    val destination = body.substringBefore(':')
    val key = body.substringAfter(':', "")
    if (destination.length != 32 || !destination.matches(HEX) || key.isEmpty() || key.length % 2 != 0 || !key.matches(HEX)) {
        return ParseFailure("Invalid identity code")
    }
    return ParseSuccess(IdentityCode(destination.lowercase(), key.chunked(2).map { it.toInt(16).toByte() }.toByteArray()))
}

/** The telemetry request's receiver of the answer (MultiTask 8 hands it to TelemetryResponseCoroutine 9); no member is called here. */
interface TelemetrySource

/** The telemetry request's settings (MultiTask 8 hands them to TelemetryResponseCoroutine 9); no member is called here. */
interface TelemetryConfig

/** Merged chat blocks launched on the view model's scope; 5: reload once the dialog closed without a pending state (MultiTask 11). */
class PermissionLoadContinuation(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val host: MessagingViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind) {
        5 -> host.refresh()
        else -> throw IllegalArgumentException("PermissionLoadContinuation $kind")
    }
}

/** Merged contact-image blocks; 19: the picked image is kept as the contact's picture (MultiTask 12). */
class ContactCheck(
    private val imageUri: Uri,
    private val task: Task,
    private val contactName: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind) {
        19 -> task.contactImage.value = contactName to imageUri
        else -> throw IllegalArgumentException("ContactCheck $kind")
    }
}

/** The content waiting in a panel, handed with the rules to the dismiss callback (MultiTask's default kind); no member is called here. */
interface PanelContent
