package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The notification settings screen's view model: nine switches read from the settings store
 * (BranchingSuspendLambda.notificationSettingsCollect), loading until they are read.
 */
class NotificationSettingsViewModel(val settingsRepository: NotificationPreferences) : ViewModel() {
    val uiState = MutableStateFlow<Any?>(NotificationSettingsState())

    init {
        viewModelScope.launch { BranchingSuspendLambda.notificationSettingsCollect(this@NotificationSettingsViewModel) }
    }
}

/**
 * The notification switches, in the order the screen combines them: what is notified (all, messages,
 * calls, announces), how (sound, vibration, message text shown), and when (quiet hours, contacts only).
 */
class NotificationPreferences(context: Context) {
    private val store = SettingsDataStore.of(context)
    private val data: Flow<Preferences> = store.data

    private fun flag(name: String, unset: Boolean): Flow<Boolean> = data.map { it[booleanPreferencesKey(name)] ?: unset }

    /** Writes the switch [name] (the screen's toggle). */
    suspend fun set(name: String, enabled: Boolean) {
        store.edit { it[booleanPreferencesKey(name)] = enabled }
    }

    val firstSettingFlow: Flow<Boolean> = data.map { it[RepositoryKeys.notificationsEnabled] ?: true }
    val secondSettingFlow: Flow<Boolean> = flag("notify_messages", true)
    val thirdSettingFlow: Flow<Boolean> = flag("notify_calls", true)
    val fourthSettingFlow: Flow<Boolean> = flag("notify_announces", false)
    val fifthSettingFlow: Flow<Boolean> = flag("notification_sound", true)
    val sixthSettingFlow: Flow<Boolean> = flag("notification_vibration", true)
    val seventhSettingFlow: Flow<Boolean> = flag("notification_show_preview", true)
    val eighthSettingFlow: Flow<Boolean> = flag("notification_quiet_hours", false)
    val ninthSettingFlow: Flow<Boolean> = flag("notify_contacts_only", false)
}

/** What the notification settings screen shows; loading until the switches are read. */
data class NotificationSettingsState(
    val notificationsEnabled: Boolean = true,
    val messagesEnabled: Boolean = true,
    val callsEnabled: Boolean = true,
    val announcesEnabled: Boolean = false,
    val soundEnabled: Boolean = true,
    val vibrationEnabled: Boolean = true,
    val showPreview: Boolean = true,
    val quietHoursEnabled: Boolean = false,
    val contactsOnly: Boolean = false,
    val isLoading: Boolean = true,
) {
    companion object {
        /**
         * The compiled copy with defaults as the collector's error path calls it: the values given,
         * then the mask of the slots to keep; a slot past the values given whose bit is clear (the
         * loading flag, slot 9) takes false.
         */
        @JvmStatic
        fun copyWith(state: NotificationSettingsState, vararg args: Any?): NotificationSettingsState {
            val mask = args.last() as Int
            val values = args.dropLast(1)
            val slots = listOf(
                state.notificationsEnabled, state.messagesEnabled, state.callsEnabled, state.announcesEnabled,
                state.soundEnabled, state.vibrationEnabled, state.showPreview, state.quietHoursEnabled, state.contactsOnly,
                state.isLoading,
            ).mapIndexed { slot, old -> if ((mask ushr slot) and 1 != 0) old else values.getOrNull(slot) as Boolean? ?: false }
            return NotificationSettingsState(slots[0], slots[1], slots[2], slots[3], slots[4], slots[5], slots[6], slots[7], slots[8], slots[9])
        }
    }
}

/** The combine of an array of flows, merged into one class; kind 7 hands four values to [transform]. */
class ContactSettingsFlow(
    private val flows: Array<out Flow<Any?>>,
    private val kind: Int,
    private val transform: suspend (Any?, Any?, Any?, Any?) -> Any?,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind != 7) throw IllegalArgumentException("No combined flow of kind $kind")
        combine(flows.toList()) { v -> transform(v[0], v[1], v[2], v[3]) }.collect(collector)
    }
}

/** The combine of two flows, merged into one class; kind 1 hands both values to [transform]. */
class ChangeFlow(
    private val first: Flow<Any?>,
    private val second: Flow<Any?>,
    private val transform: suspend (Any?, Any?) -> Any?,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        if (kind != 1) throw IllegalArgumentException("No combined flow of kind $kind")
        combine(first, second, transform).collect(collector)
    }
}

/** The notification switches of one group as a list, in their order (the arity is the first argument). */
class CombineFourSettings(@Suppress("unused") arity: Int, @Suppress("unused") completion: Continuation<*>?) :
    suspend (Any?, Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(a: Any?, b: Any?, c: Any?, d: Any?): Any? = listOf(a, b, c, d)
}

class CombineThreeSettings(@Suppress("unused") arity: Int, @Suppress("unused") completion: Continuation<*>?) :
    suspend (Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(a: Any?, b: Any?, c: Any?): Any? = listOf(a, b, c)
}

class CombineTwoSettings(@Suppress("unused") arity: Int, @Suppress("unused") completion: Continuation<*>?) :
    suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(a: Any?, b: Any?): Any? = listOf(a, b)
}

/** The three groups of switches as the screen's state, loaded; kind 1. */
class CombineSettingGroups(@Suppress("unused") arity: Int, private val kind: Int, @Suppress("unused") completion: Continuation<*>?) :
    suspend (Any?, Any?, Any?) -> Any? {
    override suspend fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        if (kind != 1) throw IllegalArgumentException("No settings group of kind $kind")
        val v = (a as List<*> + b as List<*> + c as List<*>).map { it as Boolean }
        return NotificationSettingsState(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], isLoading = false)
    }
}

/** Writes each value it gets into a view model's state; kind 16 the notification settings, 17 a provided flow's. */
class ViewModelStateCollector(private val kind: Int, private val viewModel: Any) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            16 -> (viewModel as NotificationSettingsViewModel).uiState.value = value
            17 -> (viewModel as FlowObserverViewModel).uiState.value = value
            else -> throw IllegalArgumentException("No state collector of kind $kind")
        }
    }
}
