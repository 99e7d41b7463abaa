package unnamed

/** Where the offline map download screen stands: choosing the area's location, then downloading. */
enum class DownloadStage { LOCATION, DOWNLOADING }

/**
 * The offline map download screen's state: its [stage] (what back does, MultiTask 18) and whether
 * it is [loading] (DispatchCallable 19).
 */
data class UiState(
    @JvmField val stage: DownloadStage = DownloadStage.LOCATION,
    @JvmField val loading: Boolean = false,
)
