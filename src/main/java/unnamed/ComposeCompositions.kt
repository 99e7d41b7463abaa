package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/**
 * Compose runtime's Updater steps of a layout node emission, in the forms the Java callers use:
 * set a value (d, set), set the compound key hash (b, setKeyHash), run on every update (c, update).
 */
open class ComposeCompositions {
    companion object {
        @JvmStatic
        fun <T> d(composer: Composer, block: Function2<T, Any?, Unit>, value: Any?) =
            Updater<T>(composer).set(value, block)

        @JvmStatic
        fun <T> set(composer: Composer, block: Function2<T, Any?, Unit>, value: Any?) = d<T>(composer, block, value)

        @JvmStatic
        fun <T> b(composer: Composer, hash: Int, block: Function2<T, Int, Unit>) =
            Updater<T>(composer).set(hash, block)

        @JvmStatic
        fun <T> setKeyHash(composer: Composer, hash: Int, block: Function2<T, Int, Unit>) = b<T>(composer, hash, block)

        @JvmStatic
        fun <T> c(composer: Composer, block: Function1<T, Unit>) =
            Updater<T>(composer).reconcile(block)

        @JvmStatic
        fun <T> update(composer: Composer, block: Function1<T, Unit>) = c<T>(composer, block)
    }
}
