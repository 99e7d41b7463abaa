package unnamed

/**
 * The collapsible cards of the settings screen; a card's open state is kept under its name
 * (SettingsViewModel.setCardExpanded, the stored expanded cards).
 */
enum class CardType {
    IDENTITY,
    NETWORK,
    NOTIFICATIONS,
    MESSAGES,
    LOCATION,
    MAP,
    ANNOUNCES,
    SHARED_INSTANCE,
    CALLS,
    RELAY,
    TELEMETRY,
    THEME,
    UPDATES,
}
