package unnamed

import java.io.File

/** One migration export a list dialog offers (ActionDispatcher 12 hands the chosen one on). */
data class ExportEntry(@JvmField val file: File)
