package unnamed

/** RNode boards; [modelCode] is the product byte stored in the radio's EEPROM. */
enum class BoardType(private val title: String, private val productCode: Int, private val fileName: String) {
    RAK4631("RAK4631", 0x10, "rak4631"),
    HELTEC_T114("Heltec T114", 0xC2, "heltec_t114"),
    TECHO("LilyGO T-Echo", 0x15, "techo"),
    TBEAM("LilyGO T-Beam", 0xE0, "tbeam"),
    TBEAM_S("LilyGO T-Beam Supreme", 0xEA, "tbeam_supreme"),
    LORA32_V2_0("LilyGO LoRa32 v2.0", 0xB0, "lora32v20"),
    LORA32_V2_1("LilyGO LoRa32 v2.1", 0xB1, "lora32v21"),
    TDECK("LilyGO T-Deck", 0xD0, "tdeck"),
    HELTEC_V2("Heltec LoRa32 v2", 0xC0, "heltec32v2"),
    HELTEC_V3("Heltec LoRa32 v3", 0xC1, "heltec32v3"),
    HELTEC_V4("Heltec LoRa32 v4", 0xC3, "heltec32v4"),
    RNODE("RNode", 0x03, "ng21"),
    HOMEBREW("Homebrew", 0xF0, "esp32_generic"),
    UNKNOWN("Unknown", 0x00, ""),
    ;

    fun displayName(): String = title

    fun modelCode(): Int = productCode

    /** The board's part of its firmware file name. */
    fun firmwareName(): String = fileName

    /** nRF52 boards take firmware by Nordic DFU; the others are ESP32s. */
    fun isNrf52(): Boolean = this == RAK4631 || this == HELTEC_T114 || this == TECHO
}

/** The RNode hardware a setting keeps is its board. */
typealias RnodeHardware = BoardType
