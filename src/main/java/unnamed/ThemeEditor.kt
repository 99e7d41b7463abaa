package unnamed

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The theme editor's view model: the theme being edited and the custom themes it is saved to.
 * Saving runs BranchingSuspendLambda 18, starting over ScopeResetBlock (ScopedLaunchAction 0, 1).
 */
class CoroutineScopeHolder(val themeRepository: CustomThemeRepository) : ViewModel() {
    val editorState = MutableStateFlow(ThemeEditorState())
}

/** The theme being edited: its name, three seed colours, the stored theme it edits (null: a new one). */
data class ThemeEditorState(
    val name: String = "",
    val description: String = "",
    val primaryColor: Color = Color(0xFF6750A4),
    val secondaryColor: Color = Color(0xFF625B71),
    val tertiaryColor: Color = Color(0xFF7D5260),
    val themeId: Long? = null,
    val isSaving: Boolean = false,
    val error: String? = null,
) {
    companion object {
        /**
         * The compiled copy with defaults as the theme save calls it: the state, one value per slot,
         * then the mask of the slots to keep. The save replaces only slot 11 (saving) and 12 (error).
         */
        @JvmStatic
        fun copyWith(state: ThemeEditorState, vararg args: Any?): ThemeEditorState {
            val mask = args.last() as Int
            var result = state
            for (slot in 0 until args.size - 1) {
                if ((mask ushr slot) and 1 != 0) continue
                result = when (slot) {
                    11 -> result.copy(isSaving = args[slot] as Boolean)
                    12 -> result.copy(error = args[slot] as String?)
                    else -> throw IllegalArgumentException("No theme editor slot $slot")
                }
            }
            return result
        }
    }
}

/**
 * A Material3 scheme from three seed colours: the seeds are the main roles, containers lean to
 * white (light) or black (dark), and each "on" colour is black or white, whichever reads on it.
 */
object SchemeGenerator {
    fun generate(primary: Int, secondary: Int, tertiary: Int, dark: Boolean): ColorScheme {
        val base = if (dark) darkColorScheme() else lightColorScheme()
        val edge = if (dark) Color.Black else Color.White
        fun on(c: Color) = if (c.luminance() > 0.5f) Color.Black else Color.White
        fun container(seed: Int) = lerp(Color(seed), edge, 0.7f)
        val p = Color(primary)
        val s = Color(secondary)
        val t = Color(tertiary)
        return base.copy(
            primary = p, onPrimary = on(p), primaryContainer = container(primary), onPrimaryContainer = on(container(primary)),
            secondary = s, onSecondary = on(s), secondaryContainer = container(secondary), onSecondaryContainer = on(container(secondary)),
            tertiary = t, onTertiary = on(t), tertiaryContainer = container(tertiary), onTertiaryContainer = on(container(tertiary)),
            surfaceTint = p,
        )
    }
}

/** A scheme's colour roles as the custom theme row stores them (ARGB ints). */
object SchemeConverter {
    fun convert(scheme: ColorScheme): ThemeColors = with(scheme) {
        ThemeColors(
            primary.toArgb(), onPrimary.toArgb(), primaryContainer.toArgb(), onPrimaryContainer.toArgb(),
            secondary.toArgb(), onSecondary.toArgb(), secondaryContainer.toArgb(), onSecondaryContainer.toArgb(),
            tertiary.toArgb(), onTertiary.toArgb(), tertiaryContainer.toArgb(), onTertiaryContainer.toArgb(),
            error.toArgb(), onError.toArgb(), errorContainer.toArgb(), onErrorContainer.toArgb(),
            background.toArgb(), onBackground.toArgb(), surface.toArgb(), onSurface.toArgb(),
            surfaceVariant.toArgb(), onSurfaceVariant.toArgb(), outline.toArgb(), outlineVariant.toArgb(),
        )
    }
}

/** A custom_themes row from the editor's values (BranchingSuspendLambda 18). */
object ThemeEntityFactory {
    fun create(
        id: Long, name: String, description: String, primary: Int, secondary: Int, tertiary: Int,
        light: ThemeColors, dark: ThemeColors, createdTimestamp: Long, modifiedTimestamp: Long, baseTheme: String? = null,
    ): CustomThemeRecord = with(light) {
        val l = this
        with(dark) {
            CustomThemeRecord(
                primary, secondary, tertiary,
                l.primary, l.onPrimary, l.primaryContainer, l.onPrimaryContainer,
                l.secondary, l.onSecondary, l.secondaryContainer, l.onSecondaryContainer,
                l.tertiary, l.onTertiary, l.tertiaryContainer, l.onTertiaryContainer,
                l.error, l.onError, l.errorContainer, l.onErrorContainer,
                l.background, l.onBackground, l.surface, l.onSurface, l.surfaceVariant, l.onSurfaceVariant, l.outline, l.outlineVariant,
                this.primary, onPrimary, primaryContainer, onPrimaryContainer,
                this.secondary, onSecondary, secondaryContainer, onSecondaryContainer,
                this.tertiary, onTertiary, tertiaryContainer, onTertiaryContainer,
                error, onError, errorContainer, onErrorContainer,
                background, onBackground, surface, onSurface, surfaceVariant, onSurfaceVariant, outline, outlineVariant,
                id, createdTimestamp, modifiedTimestamp, name, description, baseTheme,
            )
        }
    }
}

/**
 * Writes a custom_themes row on the database's connection; kind 1 inserts it (id 0: a new row) or
 * replaces the row of its id. Returns the row's id.
 */
class ThemeInsertBlock(
    @Suppress("unused") private val dao: CustomThemeDao,
    private val record: CustomThemeRecord,
    private val kind: Int,
) : (SQLiteConnection) -> Long {
    override fun invoke(connection: SQLiteConnection): Long {
        if (kind != 1) throw IllegalArgumentException("No theme write of kind $kind")
        val values = linkedMapOf<String, Any?>()
        for (field in CustomThemeRecord::class.java.declaredFields) {
            if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            values[field.name] = field.get(record)
        }
        val columns = values.keys.joinToString(",") { "`$it`" }
        // Room's form for an auto-generated key: 0 lets SQLite pick the next id.
        val params = values.keys.joinToString(",") { if (it == "id") "nullif(?, 0)" else "?" }
        val stmt = connection.prepare("INSERT OR REPLACE INTO `custom_themes` ($columns) VALUES ($params)")
        try {
            values.values.forEachIndexed { i, v ->
                when (v) {
                    null -> stmt.bindNull(i + 1)
                    is Int -> stmt.bindLong(i + 1, v.toLong())
                    is Long -> stmt.bindLong(i + 1, v)
                    else -> stmt.bindText(i + 1, v.toString())
                }
            }
            stmt.step()
        } finally {
            stmt.close()
        }
        val idStmt = connection.prepare("SELECT last_insert_rowid()")
        try {
            idStmt.step()
            return idStmt.getLong(0)
        } finally {
            idStmt.close()
        }
    }
}

/** Starts the editor over on a new theme (ScopedLaunchAction 1). */
class ScopeResetBlock(
    private val holder: CoroutineScopeHolder,
    @Suppress("unused") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.editorState.value = ThemeEditorState()
    }
}
