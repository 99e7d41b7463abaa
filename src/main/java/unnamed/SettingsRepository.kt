/*
 * Exposes the app's settings as Kotlin flows and one-off suspend reads over a Preferences
 * DataStore, and writes them back through DataStore edit calls. Most flows are stored fields built
 * at construction from the settingsData getter plus an index, each wrapped in
 * distinctUntilChanged. The many named getters near the end only hand out those stored flows under
 * the names their callers use. A few booleans are written twice, first to the DataStore and then
 * to a multi-process SharedPreferences file. Row-existence flows come from Room observed queries,
 * and the companion turns stored theme data into light and dark color schemes.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import java.io.Serializable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest

/**
 * The Context drives every DataStore and SharedPreferences access, and the data source's drafts
 * DAO supplies the Room database for the row checks and the theme store. Field initializers and
 * init blocks run in source order at construction, so all the stored flows below are built then.
 */
class SettingsRepository(
    val context: Context,
    val settingsDataSource: SettingsDataSource
) {

    /**
     * distinctUntilChanged drops any value equal to the one just emitted, so collectors only see
     * changes: an upstream sequence true, true, false reaches them as true, false.
     */
    val isEnabled = IndexedSwitchFlow(settingsData, 29)
        .distinctUntilChanged()

    val transformedSettingEight = MappedFlow(settingsData, 8)
        .distinctUntilChanged()

    val transformedSettingFifteen = MappedFlow(settingsData, 15)
        .distinctUntilChanged()

    val caps = MappedFlow(settingsData, 26)
        .distinctUntilChanged()

    val flowBoolean = SettingsFlowFactory(settingsData, 6)
        .distinctUntilChanged()

    val handleNamedString = SettingsFlowFactory(settingsData, 11)
        .distinctUntilChanged()

    val handleRequestedPermission = SettingsFlowFactory(settingsData, 12)
        .distinctUntilChanged()

    val handleBool = SettingsFlowFactory(settingsData, 13)
        .distinctUntilChanged()

    val factorySettingFourteen = SettingsFlowFactory(settingsData, 14)
        .distinctUntilChanged()

    init {
        // Reads the data flow without keeping it.
        settingsData
    }

    val enabledMode = IndexedSwitchFlow(settingsData, 21)
        .distinctUntilChanged()

    val mappedSettingTwentyTwo = IndexedSwitchFlow(settingsData, 22)
        .distinctUntilChanged()

    val settingNames = IndexedSwitchFlow(settingsData, 23)
        .distinctUntilChanged()

    val mappedSettingTwentyFour = IndexedSwitchFlow(settingsData, 24)
        .distinctUntilChanged()

    val mappedSettingTwentyFive = IndexedSwitchFlow(settingsData, 25)
        .distinctUntilChanged()

    val mappedSettingTwentySix = IndexedSwitchFlow(settingsData, 26)
        .distinctUntilChanged()

    /**
     * callbackFlow runs its producer separately for each collector, so every collection gets its
     * own registration; the key is the same one setLastAutoAnnounceTime writes into the
     * cross-process file.
     */
    val lastAutoAnnounceTimeFlow =
        callbackFlow(PreferenceChangeProducer(this, "last_auto_announce_time", null))
            .distinctUntilChanged()

    val descriptiveStates = IndexedSwitchFlow(settingsData, 27)
        .distinctUntilChanged()

    /**
     * Built like lastAutoAnnounceTimeFlow but keyed by network_change_announce_time, which no
     * method in this class writes.
     */
    val networkChangeAnnounceTimeFlow =
        callbackFlow(PreferenceChangeProducer(this, "network_change_announce_time", null))
            .distinctUntilChanged()

    init {
        // Reads the data flow without keeping it.
        settingsData
    }

    /**
     * transformLatest cancels the running MergeSettingsFlow block whenever a new upstream value
     * arrives, so only the block for the latest value can finish; unlike its neighbours this flow
     * has no distinctUntilChanged, so repeated equal values each restart the block.
     */
    val mergedSettingsFlow = IndexedSwitchFlow(settingsData, 28)
        .transformLatest(MergeSettingsFlow(8, null, this) as suspend FlowCollector<Any?>.(Any?) -> Unit)

    val transformedSettingZero = MappedFlow(settingsData, 0)
        .distinctUntilChanged()

    val starredSetting = MappedFlow(settingsData, 1)
        .distinctUntilChanged()

    val observingBlockedUsers = MappedFlow(settingsData, 2)
        .distinctUntilChanged()

    val transformedSettingThree = MappedFlow(settingsData, 3)
        .distinctUntilChanged()

    val transformedSettingFour = MappedFlow(settingsData, 4)
        .distinctUntilChanged()

    init {
        // Reads the data flow without keeping it.
        settingsData
        settingsData
    }

    val starredPublicKeys = MappedFlow(settingsData, 5)
        .distinctUntilChanged()

    val containsNonexistentValue = MappedFlow(settingsData, 6)
        .distinctUntilChanged()

    val transformedSettingSeven = MappedFlow(settingsData, 7)
        .distinctUntilChanged()

    init {
        // Reads the data flow without keeping it.
        settingsData
    }

    val setInternedValue = MappedFlow(settingsData, 9)
        .distinctUntilChanged()

    val transformedSettingTen = MappedFlow(settingsData, 10)
        .distinctUntilChanged()

    val transformedSettingEleven = MappedFlow(settingsData, 11)
        .distinctUntilChanged()

    init {
        // Reads the data flow without keeping it.
        settingsData
        settingsData
        settingsData
    }

    val transformedSettingTwelve = MappedFlow(settingsData, 12)
        .distinctUntilChanged()

    val processedVersion = MappedFlow(settingsData, 13)
        .distinctUntilChanged()

    val transformedSettingFourteen = MappedFlow(settingsData, 14)
        .distinctUntilChanged()

    val transformedSettingSixteen = MappedFlow(settingsData, 16)
        .distinctUntilChanged()

    val settingMutable = MappedFlow(settingsData, 17)
        .distinctUntilChanged()

    val coStateFlow = MappedFlow(settingsData, 18)
        .distinctUntilChanged()

    val declineAll = MappedFlow(settingsData, 19)
        .distinctUntilChanged()

    val setRequiredFlag = MappedFlow(settingsData, 20)
        .distinctUntilChanged()

    val loadMoreToast = MappedFlow(settingsData, 21)
        .distinctUntilChanged()

    val triggerFormatError = MappedFlow(settingsData, 22)
        .distinctUntilChanged()

    val transformedSettingTwentyThree = MappedFlow(settingsData, 23)
        .distinctUntilChanged()

    val transformedSettingTwentyFour = MappedFlow(settingsData, 24)
        .distinctUntilChanged()

    val transformedSettingTwentyFive = MappedFlow(settingsData, 25)
        .distinctUntilChanged()

    val transformedSettingTwentySeven = MappedFlow(settingsData, 27)
        .distinctUntilChanged()

    val transformedSettingTwentyEight = MappedFlow(settingsData, 28)
        .distinctUntilChanged()

    val transformedSettingTwentyNine = MappedFlow(settingsData, 29)
        .distinctUntilChanged()

    val factorySettingZero = SettingsFlowFactory(settingsData, 0)
        .distinctUntilChanged()

    val factorySettingOne = SettingsFlowFactory(settingsData, 1)
        .distinctUntilChanged()

    val repositoryMappedSetting = RepositoryFlowMapper(settingsData, 14, this)
        .distinctUntilChanged()

    val factorySettingTwo = SettingsFlowFactory(settingsData, 2)
        .distinctUntilChanged()

    val factorySettingThree = SettingsFlowFactory(settingsData, 3)
        .distinctUntilChanged()

    val factorySettingFour = SettingsFlowFactory(settingsData, 4)
        .distinctUntilChanged()

    val flowStringSetSetting = SettingsFlowFactory(settingsData, 5)
        .distinctUntilChanged()

    val allowCallsFromContactsOnlyFlow = SettingsFlowFactory(settingsData, 7)
        .distinctUntilChanged()

    val flowCoModel = SettingsFlowFactory(settingsData, 8)
        .distinctUntilChanged()

    val factorySettingNine = SettingsFlowFactory(settingsData, 9)
        .distinctUntilChanged()

    val emitBoolean = SettingsFlowFactory(settingsData, 10)
        .distinctUntilChanged()

    /**
     * This is a custom getter with no backing field. Each use fetches again from the data store,
     * so the initializers above can read it before this declaration without seeing null. Turning
     * it into a stored val here would break every flow declared earlier.
     */
    private val settingsData: Flow<Preferences>
        get() = SettingsProvider.dataStore(context).data

    /**
     * Each call builds a fresh IndexedSwitchFlow rather than reusing a stored field, and first()
     * suspends for the first value and then cancels collection, giving a one-time snapshot of the
     * current store.
     */
    suspend fun readMappedSettingTen(): Any? {
        return IndexedSwitchFlow(settingsData, 10).first()
    }

    suspend fun readMappedSettingNine(): Any? {
        return IndexedSwitchFlow(settingsData, 9).first()
    }

    suspend fun readMappedSettingSeven(): Any? {
        return IndexedSwitchFlow(settingsData, 7).first()
    }

    suspend fun readMappedSettingSix(): Any? {
        return IndexedSwitchFlow(settingsData, 6).first()
    }

    suspend fun readMappedSettingEighteen(): Any? {
        return IndexedSwitchFlow(settingsData, 18).first()
    }

    suspend fun readMappedSettingTwenty(): Any? {
        return IndexedSwitchFlow(settingsData, 20).first()
    }

    suspend fun getLongSetting(): Long {
        // Reads one snapshot of the whole store rather than observing it.
        val model = settingsData
        val preferences = model.first()
        // A missing key gives 0L, so before the first setLastUpdateCheckTime call this returns 0.
        return (preferences as Preferences).get(LongKey.longSetting) as Long? ?: 0L
    }

    suspend fun readFlowOnce(): Any? {
        return IndexedSwitchFlow(settingsData, 5).first()
    }

    /**
     * Produces a list of SettingEntry rows that importSettings can take back; the returned
     * ArrayList is what makes the result Serializable.
     */
    suspend fun exportSettings(): Serializable {
        val model = settingsData
        val preferences = model.first()
        return (preferences as Preferences).asMap().entries.mapNotNullTo(ArrayList<SettingEntry>()) { (key, value) ->
            when (value) {
                is Boolean -> SettingEntry(key.name, "boolean", value.toString())
                is Int -> SettingEntry(key.name, "int", value.toString())
                is Long -> SettingEntry(key.name, "long", value.toString())
                is Float -> SettingEntry(key.name, "float", value.toString())
                is String -> SettingEntry(key.name, "string", value)
                is Set<*> -> SettingEntry(key.name, "string_set", value.joinToString("\u001f"))
                else -> null
            }
        }
    }

    /** Read back by getLongSetting: the settings screen's daily update check. */
    suspend fun setLastUpdateCheckTime(time: Long) {
        // Writes the key getLongSetting reads; edit suspends until the change is stored.
        SettingsProvider.dataStore(context).edit { it[LongKey.longSetting] = time }
    }

    fun setLastAutoAnnounceTime(time: Long) {
        // Mode 4 is Context.MODE_MULTI_PROCESS; apply() updates the in-memory values at once and
        // writes to disk in the background, so this non-suspending call returns without waiting.
        // Only this file is written, not the DataStore.
        context.getSharedPreferences("cross_process_settings", 4).edit()
            .putLong("last_auto_announce_time", time).apply()
    }

    /** The mirror the backend process reads and writes ("cross_process_settings", as written here). */
    fun getPreferences(): android.content.SharedPreferences = context.getSharedPreferences("cross_process_settings", 4)

    suspend fun setAllowCallsFromContactsOnly(enabled: Boolean) {
        // The DataStore edit completes before the mirror key is set, so if the edit throws,
        // neither store changes.
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 0))
        context.getSharedPreferences("cross_process_settings", 4).edit()
            .putBoolean("allow_calls_from_contacts_only", enabled).apply()
    }

    suspend fun setAllowVoiceCalls(enabled: Boolean) {
        // The same two-step write as setAllowCallsFromContactsOnly: DataStore first, then the
        // mirrored allow_voice_calls key.
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 1))
        context.getSharedPreferences("cross_process_settings", 4).edit()
            .putBoolean("allow_voice_calls", enabled).apply()
    }

    suspend fun setFlagZero(enabled: Boolean) {
        // Uses BoolSettingAction2 rather than BoolSettingAction and writes no SharedPreferences
        // mirror; markOnboardingCompleted relies on this method.
        SettingsProvider.dataStore(context).edit(BoolSettingAction2(enabled, null, 0))
    }

    suspend fun setFlagFour(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 4))
    }

    suspend fun setBlockUnknownSenders(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 6))
        // The third setter that mirrors its value into the cross-process file, under
        // block_unknown_senders, after the DataStore write.
        context.getSharedPreferences("cross_process_settings", 4).edit()
            .putBoolean("block_unknown_senders", enabled).apply()
    }

    suspend fun setStringSetting(str: String) {
        SettingsProvider.dataStore(context).edit(StringSettingAction(3, str, null))
    }

    suspend fun setFlagNineteen(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 19))
    }

    suspend fun setFlagTwenty(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 20))
    }

    suspend fun setNamedValue(str: String) {
        SettingsProvider.dataStore(context).edit(StringSettingAction(6, str, null))
    }

    suspend fun setCoValue(settings: FlagsHolder) {
        // The whole FlagsHolder goes into one edit call, so its change is stored together or not
        // at all.
        SettingsProvider.dataStore(context).edit(CoSettingAction(19, null, settings))
    }

    suspend fun setFlagTwentyEight(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit(BoolSettingAction(enabled, null, 28))
    }

    suspend fun resetAll() {
        // A single edit transaction, so whatever ResetAction changes is written all at once; if it
        // throws, nothing is stored.
        SettingsProvider.dataStore(context).edit(ResetAction(2, 10, null))
    }

    // The flows, reads and writes the managers, the screens and the backend call by name.
    val notificationsEnabledFlow: Flow<Boolean> get() = factorySettingZero
    /**
     * Every alias getter returns an already stored field, so repeated reads hand out the same flow
     * object instead of building a new chain.
     */
    val pinnedConversationsEnabledFlow: Flow<Boolean> get() = factorySettingOne
    val autoArchiveEnabledFlow: Flow<Boolean> get() = factorySettingTwo
    val announceOnStartupOnlyFlow: Flow<Boolean> get() = factorySettingThree
    val preferOwnInstanceFlow: Flow<Boolean> get() = factorySettingFour
    val autoAnnounceEnabledFlow: Flow<Boolean> get() = flowBoolean
    val autoSelectPropagationNodeFlow: Flow<Boolean> get() = flowCoModel
    /**
     * Generics are erased at runtime, so this cast always succeeds; a value of the wrong type only
     * fails with ClassCastException where a collector uses it as an Int.
     */
    @Suppress("UNCHECKED_CAST")
    val autoAnnounceIntervalFlow: Flow<Int> get() = transformedSettingEight as Flow<Int>
    @Suppress("UNCHECKED_CAST")
    val retrievalIntervalSecondsFlow: Flow<Int> get() = transformedSettingFifteen as Flow<Int>
    @Suppress("UNCHECKED_CAST")
    val manualPropagationNodeFlow: Flow<String?> get() = caps as Flow<String?>
    @Suppress("UNCHECKED_CAST")
    val themeStyleFlow: Flow<ThemeStyle> get() = mergedSettingsFlow as Flow<ThemeStyle>
    val lastAnnounceTimeFlow: Flow<Long> get() = lastAutoAnnounceTimeFlow
    @Suppress("UNCHECKED_CAST")
    val announceModeFlow: Flow<String?> get() = enabledMode as Flow<String?>
    @Suppress("UNCHECKED_CAST")
    val conversationSortOrderFlow: Flow<String?> get() = mappedSettingTwentyTwo as Flow<String?>
    @Suppress("UNCHECKED_CAST")
    val conversationFiltersFlow: Flow<Set<String>> get() = settingNames as Flow<Set<String>>
    @Suppress("UNCHECKED_CAST")
    val tileServerUrlFlow: Flow<String?> get() = mappedSettingTwentyFour as Flow<String?>
    @Suppress("UNCHECKED_CAST")
    val recordingQualityFlow: Flow<String?> get() = mappedSettingTwentyFive as Flow<String?>
    @Suppress("UNCHECKED_CAST")
    val cardExpansionStatesFlow: Flow<Map<String, Boolean>> get() = descriptiveStates as Flow<Map<String, Boolean>>

    // Whether the app holds any contacts, conversations or heard announces yet.
    val hasContactsFlow: Flow<Boolean> get() = hasRows("contacts")
    /**
     * Each access calls hasRows again and so builds a new observed-query flow rather than sharing
     * one.
     */
    val hasConversationsFlow: Flow<Boolean> get() = hasRows("conversations")
    val hasAnnouncesFlow: Flow<Boolean> get() = hasRows("announces")

    /**
     * SELECT EXISTS yields a single row holding 1 or 0, so the result is true only if step() finds
     * that row and it holds 1; observeQuery reruns it when the named table changes. The table name
     * is placed straight into the SQL text.
     */
    private fun hasRows(table: String): Flow<Boolean> =
        observeQuery(settingsDataSource.draftDao.database, arrayOf(table)) { connection ->
            connection.prepare("SELECT EXISTS(SELECT 1 FROM $table)").use { it.step() && it.getLong(0) != 0L }
        }

    /** The custom themes the theme flow reads, in the database whose drafts DAO the data source holds. */
    val themes by lazy { CustomThemeRepository(CustomThemeDao(settingsDataSource.draftDao.database)) }

    /**
     * These getters build a new flow each call and take its first value, reading the current store
     * once instead of observing it.
     */
    suspend fun getTryPropagationOnFail(): Boolean = SettingsFlowFactory(settingsData, 9).first()

    suspend fun getSendImmediately(): Boolean = SettingsFlowFactory(settingsData, 10).first()

    suspend fun getShowAllNetworks(): Boolean = SettingsFlowFactory(settingsData, 11).first()

    /**
     * The first value is cast to String, so a null or non-String value throws here rather than
     * yielding a default.
     */
    suspend fun getDefaultDeliveryMethod(): String = readFlowOnce() as String

    /** RetryFailedMessage's name for the default delivery method. */
    suspend fun getDefaultTransport(): String = getDefaultDeliveryMethod()

    /** A null hash removes the manual choice. */
    suspend fun saveManualPropagationNode(destinationHash: String?) {
        SettingsProvider.dataStore(context).edit {
            // Removing the key, rather than storing an empty string, makes readers see the setting
            // as absent.
            if (destinationHash == null) it.remove(RepositoryKeys.manualPropagationNode)
            else it[RepositoryKeys.manualPropagationNode] = destinationHash
        }
    }

    suspend fun saveAutoSelectPropagationNode(enabled: Boolean) {
        SettingsProvider.dataStore(context).edit { it[RepositoryKeys.autoSelectPropagationNode] = enabled }
    }

    /**
     * Returns once setFlagZero's edit has been stored.
     */
    suspend fun markOnboardingCompleted() = setFlagZero(true)

    /** Whether the onboarding was completed (the flag markOnboardingCompleted sets). */
    val hasCompletedOnboarding: Flow<Boolean> get() = handleRequestedPermission

    companion object {
        /** Room's observed query: runs [block] again whenever one of [tables] changes. */
        @JvmStatic
        fun <R> observeQuery(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> R): Flow<R> =
            createFlow(db, false, tables, block)
        @JvmStatic
        fun filterHexIds(array: Set<*>): Set<String> {
            // Matches exactly 32 lowercase hex characters from start to end; an uppercase or
            // 31-character id is rejected.
            val hexId = Regex("^[0-9a-f]{32}$")
            // filterIsInstance drops non-String elements, toSet merges duplicates, and an empty
            // input gives an empty set.
            return array.asSequence()
                .filterIsInstance<String>()
                .filter { it.matches(hexId) }
                .toSet()
        }

        @JvmStatic
        fun toThemeSettings(settings: ThemeSource): ThemeSettings {
            // Builds the light and dark schemes from matching fields of the two color groups, each
            // color passed through ColorUtils.toColor. A null mode gives a null mode, and a mode
            // name that is not a ThemeMode constant makes valueOf throw IllegalArgumentException.
            return ThemeSettings(
                settings.id,
                settings.name,
                settings.description,
                ColorSchemeFactory.lightScheme(
                    ColorUtils.toColor(settings.lightColors.primary),
                    ColorUtils.toColor(settings.lightColors.onPrimary),
                    ColorUtils.toColor(settings.lightColors.primaryContainer),
                    ColorUtils.toColor(settings.lightColors.onPrimaryContainer),
                    0L,
                    ColorUtils.toColor(settings.lightColors.secondary),
                    ColorUtils.toColor(settings.lightColors.onSecondary),
                    ColorUtils.toColor(settings.lightColors.secondaryContainer),
                    ColorUtils.toColor(settings.lightColors.onSecondaryContainer),
                    ColorUtils.toColor(settings.lightColors.tertiary),
                    ColorUtils.toColor(settings.lightColors.onTertiary),
                    ColorUtils.toColor(settings.lightColors.tertiaryContainer),
                    ColorUtils.toColor(settings.lightColors.onTertiaryContainer),
                    ColorUtils.toColor(settings.lightColors.background),
                    ColorUtils.toColor(settings.lightColors.onBackground),
                    ColorUtils.toColor(settings.lightColors.surface),
                    ColorUtils.toColor(settings.lightColors.onSurface),
                    ColorUtils.toColor(settings.lightColors.surfaceVariant),
                    ColorUtils.toColor(settings.lightColors.onSurfaceVariant),
                    0L,
                    0L,
                    0L,
                    ColorUtils.toColor(settings.lightColors.error),
                    ColorUtils.toColor(settings.lightColors.onError),
                    ColorUtils.toColor(settings.lightColors.errorContainer),
                    ColorUtils.toColor(settings.lightColors.onErrorContainer),
                    ColorUtils.toColor(settings.lightColors.outline),
                    ColorUtils.toColor(settings.lightColors.outlineVariant),
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    -264765424, 65535
                ),
                ColorSchemeFactory.darkScheme(
                    ColorUtils.toColor(settings.darkColors.primary),
                    ColorUtils.toColor(settings.darkColors.onPrimary),
                    ColorUtils.toColor(settings.darkColors.primaryContainer),
                    ColorUtils.toColor(settings.darkColors.onPrimaryContainer),
                    0L,
                    ColorUtils.toColor(settings.darkColors.secondary),
                    ColorUtils.toColor(settings.darkColors.onSecondary),
                    ColorUtils.toColor(settings.darkColors.secondaryContainer),
                    ColorUtils.toColor(settings.darkColors.onSecondaryContainer),
                    ColorUtils.toColor(settings.darkColors.tertiary),
                    ColorUtils.toColor(settings.darkColors.onTertiary),
                    ColorUtils.toColor(settings.darkColors.tertiaryContainer),
                    ColorUtils.toColor(settings.darkColors.onTertiaryContainer),
                    ColorUtils.toColor(settings.darkColors.background),
                    ColorUtils.toColor(settings.darkColors.onBackground),
                    ColorUtils.toColor(settings.darkColors.surface),
                    ColorUtils.toColor(settings.darkColors.onSurface),
                    ColorUtils.toColor(settings.darkColors.surfaceVariant),
                    ColorUtils.toColor(settings.darkColors.onSurfaceVariant),
                    0L,
                    0L,
                    0L,
                    ColorUtils.toColor(settings.darkColors.error),
                    ColorUtils.toColor(settings.darkColors.onError),
                    ColorUtils.toColor(settings.darkColors.errorContainer),
                    ColorUtils.toColor(settings.darkColors.onErrorContainer),
                    ColorUtils.toColor(settings.darkColors.outline),
                    ColorUtils.toColor(settings.darkColors.outlineVariant),
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                    -264765424, 65535
                ),
                settings.mode?.let { ThemeMode.valueOf(it) }
            )
        }
    }

    /** Keeps the chosen theme as the theme flow reads it: "preset:NAME" or "custom:ID". */
    suspend fun saveTheme(theme: ThemeStyle) {
        // A custom theme is stored as "custom:" plus its id, a preset as "preset:" plus its enum
        // name; any other ThemeStyle throws before anything is written.
        val stored = when (theme) {
            is ThemeSettings -> "custom:${theme.id}"
            is ThemeMode -> "preset:${theme.name}"
            else -> throw IllegalArgumentException("Unknown theme $theme")
        }
        // Stored under selectedTheme in one edit, so the key is always either left unchanged or
        // replaced by the new string.
        SettingsProvider.dataStore(context).edit { it[RepositoryKeys.selectedTheme] = stored }
    }

    /** Every stored setting, again on each change (the settings view model's source). */
    val flow: Flow<Preferences> get() = settingsData

    // The settings load of SettingsSuspendLambda 10 reads the store and its flows by these names.
    val storage: SettingsRepository get() = this
    /**
     * Calls SettingsProvider.dataStore(context) on each access, as settingsData does.
     */
    val dataStore: DataStore<Preferences> get() = SettingsProvider.dataStore(context)
    /**
     * These names return the flows above, so collectors share the same stored flows.
     */
    val firstSettingFlow: Flow<Boolean> get() = notificationsEnabledFlow
    val secondSettingFlow: Flow<Boolean> get() = pinnedConversationsEnabledFlow
    val thirdSettingFlow: Flow<Boolean> get() = autoArchiveEnabledFlow
    val fourthSettingFlow: Flow<Boolean> get() = announceOnStartupOnlyFlow
    val fifthSettingFlow: Flow<Boolean> get() = preferOwnInstanceFlow
    val sixthSettingFlow: Flow<Boolean> get() = autoAnnounceEnabledFlow
    val seventhSettingFlow: Flow<Int> get() = autoAnnounceIntervalFlow
    val eighthSettingFlow: Flow<Int> get() = retrievalIntervalSecondsFlow
    val ninthSettingFlow: Flow<String?> get() = manualPropagationNodeFlow
    val tenthSettingFlow: Flow<String?> get() = announceModeFlow
    val eleventhSettingFlow: Flow<Long> get() = lastAnnounceTimeFlow
    val twelfthSettingFlow: Flow<String?> get() = conversationSortOrderFlow
    val thirteenthSettingFlow: Flow<String?> get() = tileServerUrlFlow
    val fourteenthSettingFlow: Flow<String?> get() = recordingQualityFlow
    val fifteenthSettingFlow: Flow<Map<String, Boolean>> get() = cardExpansionStatesFlow

    /** Every stored setting, again on each change (the map recomputes its state from it). */
    val preferenceFlow: Flow<Preferences> get() = flow

    // The discovery settings, read once as the discovered interfaces screen starts.
    suspend fun getDiscoveryEnabled(): Boolean =
        settingsData.first()[RepositoryKeys.discoveryEnabled] ?: false

    /**
     * Reads one snapshot of the store; a missing key gives 0 here and false in the two boolean
     * discovery getters.
     */
    suspend fun getAutoconnectSlots(): Int =
        settingsData.first()[RepositoryKeys.autoconnectSlots] ?: 0

    /**
     * Reads the autoconnectIfacOnly key that setAutoconnectIfacOnly writes.
     */
    suspend fun getRequireIfacToConnect(): Boolean =
        settingsData.first()[RepositoryKeys.autoconnectIfacOnly] ?: false

    /** Every stored setting, as the settings view model's collection (BranchingSuspendLambda 19) asks for it. */
    fun settingsFlow(): Flow<Preferences> = flow

    /** Puts back the entries an export gave (applySettings takes each by its type); the others stay. */
    suspend fun importSettings(entries: List<SettingEntry>) {
        // One edit transaction: applySettings' changes are stored together, and if it throws, none
        // of them are kept.
        SettingsProvider.dataStore(context).edit { applySettings(it, entries) }
    }
}

/** Keeps whether auto-connect takes only discovered interfaces that have IFAC. */
fun MutablePreferences.setAutoconnectIfacOnly(enabled: Boolean) {
    // Being an extension on MutablePreferences, it is only usable inside an edit block, so it
    // becomes part of that block's transaction.
    this[RepositoryKeys.autoconnectIfacOnly] = enabled
}
