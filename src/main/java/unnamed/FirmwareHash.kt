package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The SHA-256 of the firmware the radio runs, as the radio reports it; null without an answer. */
internal fun getDeviceFirmwareHash(session: RNodeDetector): ByteArray? {
    val reply = session.sendCommand(CommandFrame.CMD_HASHES, byteArrayOf(CommandFrame.HASH_FIRMWARE.toByte())) ?: return null
    // The answer starts with the hash type asked for.
    if (reply.size < 33 || reply[0].toInt() != CommandFrame.HASH_FIRMWARE) return null
    return reply.copyOfRange(1, 33)
}

/** Tells the radio which firmware hash to expect; true once the command is written. */
internal suspend fun setDeviceFirmwareHash(hash: ByteArray, session: RNodeDetector): Boolean =
    withContext(Dispatchers.IO, MultiTaskCoroutine(hash, session, 0, 6)) as Boolean
