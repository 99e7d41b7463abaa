package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** One switch of the downloads: on or off, as a flow. */
class DownloadSwitch {
    val flow = MutableStateFlow(false)

    fun setEnabled(enabled: Boolean) {
        flow.value = enabled
    }
}

/**
 * The downloads' view model: its settings and downloads switches (CollectionJob turns both on) and
 * the downloads' state as last collected (CollectionJob 0 through StateCollector 18).
 */
class DownloadsViewModel : ViewModel() {
    val settings = DownloadSwitch()
    val downloads = DownloadSwitch()
    val downloadsEnabled = MutableStateFlow(false)
}
