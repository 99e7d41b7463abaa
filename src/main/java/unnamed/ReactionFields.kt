package unnamed

import org.json.JSONObject

/*
 * Reactions in a received message's fields (as JSON, field keys as strings), read by the receive
 * path (processIncomingMessage). The backend sends a reaction as field 16 holding the reacted
 * message's id and the emoji (NativeReticulumProtocol.sendReaction); what reaches the UI is one
 * JSON text: the message id, the emoji, the sender and the time.
 */

/** Field 16 as an object: {"reaction_to": message id, "emoji": emoji}. */
fun JSONObject.extractReaction(sourceHashHex: String, timestampMillis: Long): String? {
    val reaction = optJSONObject(REACTION_FIELD) ?: return null
    val target = reaction.optString("reaction_to")
    val emoji = reaction.optString("emoji")
    if (target.isEmpty() || emoji.isEmpty()) return null
    return reactionUpdate(target, emoji, sourceHashHex, timestampMillis)
}

/** Field 16 as a pair: [message id, emoji]. */
fun JSONObject.extractReactionFallback(sourceHashHex: String, timestampMillis: Long): String? {
    val pair = optJSONArray(REACTION_FIELD) ?: return null
    if (pair.length() < 2) return null
    val target = pair.optString(0)
    val emoji = pair.optString(1)
    if (target.isEmpty() || emoji.isEmpty()) return null
    return reactionUpdate(target, emoji, sourceHashHex, timestampMillis)
}

private const val REACTION_FIELD = "16"

private fun reactionUpdate(target: String, emoji: String, sourceHashHex: String, timestampMillis: Long): String =
    JSONObject()
        .put("target_message_id", target)
        .put("emoji", emoji)
        .put("sender", sourceHashHex)
        .put("timestamp", timestampMillis)
        .toString()
