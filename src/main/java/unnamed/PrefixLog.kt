package unnamed

import android.util.Log

/** A debug line made of a prefix and a value. */
object PrefixLog {
    fun logValue(value: Int, prefix: String, tag: String) {
        Log.d(tag, prefix + value)
    }
}
