package unnamed

/** A LoRa channel slot and why the RNode screens warn against it. */
data class MeshtasticChannel(val name: String, val number: Int, val warning: String)
