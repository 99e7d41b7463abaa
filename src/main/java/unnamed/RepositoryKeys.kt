package unnamed

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey

/** Keys of the settings whose names the code keeps; the cross-process mirror uses the same names. */
internal object RepositoryKeys {
    val allowCallsFromContactsOnly = booleanPreferencesKey("allow_calls_from_contacts_only")
    val allowVoiceCalls = booleanPreferencesKey("allow_voice_calls")
    val blockUnknownSenders = booleanPreferencesKey("block_unknown_senders")

    // The settings the screens and the managers read by name (SettingsRepository's named members).
    val notificationsEnabled = booleanPreferencesKey("notifications_enabled")
    val pinnedConversationsEnabled = booleanPreferencesKey("pinned_conversations_enabled")
    val autoArchiveEnabled = booleanPreferencesKey("auto_archive_enabled")
    val announceOnStartupOnly = booleanPreferencesKey("announce_on_startup_only")
    val preferOwnInstance = booleanPreferencesKey("prefer_own_instance")
    val autoAnnounceEnabled = booleanPreferencesKey("auto_announce_enabled")
    val autoSelectPropagationNode = booleanPreferencesKey("auto_select_propagation_node")
    val tryPropagationOnFail = booleanPreferencesKey("try_propagation_on_fail")
    val sendImmediately = booleanPreferencesKey("send_immediately")
    val showAllNetworks = booleanPreferencesKey("show_all_networks")
    val onboardingCompleted = booleanPreferencesKey("onboarding_completed")
    val manualPropagationNode = stringPreferencesKey("manual_propagation_node")
    /** "preset:NAME", "custom:ID" or a bare preset name; read by the theme flow (MergeSettingsFlow 8). */
    val selectedTheme = stringPreferencesKey("selected_theme")
    val pinnedConversations = stringSetPreferencesKey("pinned_conversations")
    val announceMode = stringPreferencesKey("announce_mode")
    val conversationSortOrder = stringPreferencesKey("conversation_sort_order")
    val conversationFilters = stringSetPreferencesKey("conversation_filters")
    val tileServerUrl = stringPreferencesKey("tile_server_url")
    val recordingQuality = stringPreferencesKey("recording_quality")
    /** The names of the settings cards left open. */
    val expandedCards = stringSetPreferencesKey("expanded_cards")

    // Discovery of interfaces announced on the network, and auto-connect to those found.
    val discoveryEnabled = booleanPreferencesKey("discovery_enabled")
    val autoconnectSlots = intPreferencesKey("autoconnect_slots")
    val autoconnectIfacOnly = booleanPreferencesKey("autoconnect_ifac_only")

    /** Set while location sharing is paused; the map clears it when sharing starts again. */
    val locationSharingPaused = booleanPreferencesKey("location_sharing_paused")
}
