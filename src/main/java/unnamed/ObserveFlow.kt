package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flows that map each value of an observed query with the help of a held object, merged into one
 * class; kind 0: the peer pages as their source loads them; kind 10: one observed message (null once
 * gone); kind 13: a custom theme to the theme to show (VIBRANT once its row is gone).
 */
class ObserveFlow(private val upstream: Flow<Any?>, private val kind: Int, private val helper: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0, 10 -> upstream.collect { collector.emit(it) }
            13 -> upstream.collect { theme ->
                collector.emit(if (theme == null) ThemeMode.VIBRANT else SettingsRepository.toThemeSettings(theme as ThemeSource))
            }
            else -> throw IllegalArgumentException("No observed flow of kind $kind")
        }
    }
}
