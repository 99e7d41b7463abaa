package unnamed

import androidx.lifecycle.ViewModel

/** The QR scanner's view model: reads the destination hash out of a scanned identity code. */
class ScreenViewModel : ViewModel() {
    /** The destination hash of an identity code "lxma://<destination>:<public key>", else null. */
    fun onScanned(code: String): String? {
        if (!code.startsWith("lxma://")) return null
        return code.removePrefix("lxma://").substringBefore(':').takeIf { it.length == 32 }?.lowercase()
    }
}
