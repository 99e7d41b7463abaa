package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The US band (902-928 MHz), where both warned meshes run, counted in 250 kHz slots from 1.
private const val BAND_START_HZ = 902_000_000L
private const val BAND_END_HZ = 928_000_000L
private const val SLOT_WIDTH_HZ = 250_000L

/**
 * The warned LoRa channel (MeshtasticChannelWarnings) that [frequencyHz] falls on: the channel
 * numbers there count the band's slots, so the slot holding the frequency is the channel.
 */
fun warnedChannelAt(frequencyHz: Long): MeshtasticChannel? {
    if (frequencyHz < BAND_START_HZ || frequencyHz >= BAND_END_HZ) return null
    val slot = ((frequencyHz - BAND_START_HZ) / SLOT_WIDTH_HZ + 1).toInt()
    if (slot !in MeshtasticChannelWarnings.avoidedChannelNumbers) return null
    return MeshtasticChannelWarnings.warningChannels.firstOrNull { it.number == slot }
}

/** Shows the warning of the channel a radio set to [frequencyHz] would share; nothing elsewhere. */
@Composable
fun ChannelWarning(frequencyHz: Long?) {
    val channel = frequencyHz?.let(::warnedChannelAt) ?: return
    Text("Channel ${channel.number} (${channel.name}): ${channel.warning}")
}
