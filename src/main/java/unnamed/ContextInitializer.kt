package unnamed

import android.content.Context

/** Something set up once with a context (runInitialization). */
fun interface ContextInitializer {
    fun initialize(context: Context)
}
