package unnamed

import android.content.Context

/** The context whose "identity_key_migration" preferences are opened lazily (TaskDispatcher's default). */
class KeyMigrationHolder(
    @JvmField val context: Context,
)
