package unnamed

/** What the APK sharing screen shows. */
data class ApkShareState(
    val isSharing: Boolean = false,
    val downloadUrl: String? = null,
    val connectionType: ConnectionType? = null,
    val errorMessage: String? = null,
    val hotspotSsid: String? = null,
    val hotspotPassword: String? = null,
    val isStartingHotspot: Boolean = false,
    val apkSizeBytes: Long = 0L,
    val needsHotspotPermission: Boolean = false,
) {
    companion object {
        /**
         * copy() as the callers make it: bit n of mask set keeps field n (in declaration order) of
         * state, a clear bit takes the argument for that field.
         */
        @JvmStatic
        fun withChanges(
            state: Any?,
            errorMessage: String?,
            downloadUrl: String?,
            connectionType: ConnectionType?,
            needsHotspotPermission: Boolean,
            isSharing: Boolean,
            mask: Int,
        ): ApkShareState {
            val old = state as ApkShareState
            return old.copy(
                isSharing = if (mask and 1 != 0) old.isSharing else isSharing,
                downloadUrl = if (mask and 2 != 0) old.downloadUrl else downloadUrl,
                connectionType = if (mask and 4 != 0) old.connectionType else connectionType,
                errorMessage = if (mask and 8 != 0) old.errorMessage else errorMessage,
                needsHotspotPermission = if (mask and 256 != 0) old.needsHotspotPermission else needsHotspotPermission,
            )
        }
    }
}
