package unnamed

/** RNode boards; [modelCode] is the product byte stored in the radio's EEPROM. */
enum class BoardType(private val title: String, private val productCode: Int) {
    RAK4631("RAK4631", 0x10),
    HELTEC_T114("Heltec T114", 0xC2),
    TECHO("LilyGO T-Echo", 0x15),
    TBEAM("LilyGO T-Beam", 0xE0),
    TBEAM_S("LilyGO T-Beam Supreme", 0xEA),
    LORA32_V2_0("LilyGO LoRa32 v2.0", 0xB0),
    LORA32_V2_1("LilyGO LoRa32 v2.1", 0xB1),
    TDECK("LilyGO T-Deck", 0xD0),
    HELTEC_V2("Heltec LoRa32 v2", 0xC0),
    HELTEC_V3("Heltec LoRa32 v3", 0xC1),
    HELTEC_V4("Heltec LoRa32 v4", 0xC3),
    RNODE("RNode", 0x03),
    HOMEBREW("Homebrew", 0xF0),
    UNKNOWN("Unknown", 0x00),
    ;

    fun displayName(): String = title

    fun modelCode(): Int = productCode
}
