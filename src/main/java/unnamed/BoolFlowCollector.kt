/*
 * Ignores the Boolean argument and returns whatever model.load() yields.
 */
package unnamed

class BoolFlowCollector : suspend (OfflineMapDownloadViewModel, Boolean) -> Any? {
    override suspend fun invoke(
        model: OfflineMapDownloadViewModel,
        enabled: Boolean
    ): Any? = model.load()
}
