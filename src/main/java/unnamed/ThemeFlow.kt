package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flows that map stored theme rows, merged into one class; kind 2: a custom_themes row to its [ThemeSource]. */
class ThemeFlow(private val rows: Flow<Any?>, private val kind: Int) : Flow<ThemeSource?> {
    override suspend fun collect(collector: FlowCollector<ThemeSource?>) {
        when (kind) {
            2 -> rows.collect { collector.emit((it as CustomThemeRecord?)?.let(ThemeSource::of)) }
            else -> throw IllegalArgumentException("No theme flow of kind $kind")
        }
    }
}
