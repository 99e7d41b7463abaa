/*
 * Backs the offline maps screen. The repository's regions and storage total become StateFlows with
 * starting values, and delete and set-default go to the repository in viewModelScope. An import
 * runs on the IO dispatcher: importMapFile picks the destination, the picked content is copied
 * into it, and the file is then recorded as a region. Any failure ends in errorMessage and does
 * not propagate.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * ViewModel for the offline maps screen: the stored regions and their storage, delete, default
 * region and .mbtiles import.
 */
@HiltViewModel
class OfflineMapsViewModel
    @Inject
    constructor(
        @ApplicationContext val context: Context,
        private val repository: OfflineMapRegionRepository,
    ) : UriViewModel() {
        // The upstream flow stays collected for 5 seconds after the last subscriber leaves, so a
        // screen rotation keeps it running; readers see an empty list until the first emission.
        val regions: StateFlow<List<OfflineMapRegion>> =
            repository.allRegions.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), emptyList())

        // A null total from the repository shows as 0 bytes, the same as the starting value.
        val totalStorageUsed: StateFlow<Long> =
            repository.totalStorageUsed.map { it ?: 0L }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), 0L)

        private val _errorMessage = MutableStateFlow<String?>(null)
        val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

        fun deleteRegion(id: Long) {
            viewModelScope.launch { repository.deleteRegion(id) }
        }

        fun setDefaultRegion(id: Long) {
            viewModelScope.launch { repository.setDefaultRegion(id) }
        }

        /** Copies the picked .mbtiles file into offline_maps (importMapFile picks the name), then records it; SwitchFunction 14 calls it. */
        override fun importUri(uri: Uri) {
            // IO, because the content stream, the file copy and the SQLite metadata read all
            // block.
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val destFile = importMapFile(this@OfflineMapsViewModel, uri)
                    // openInputStream may return null; throwing here sends that case to the same
                    // error path as other failures.
                    val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Cannot open $uri")
                    // Both streams close before importMbtiles opens the file as a database, so it
                    // reads a fully written copy.
                    input.use { source -> destFile.outputStream().use { source.copyTo(it) } }
                    val id = repository.importMbtiles(destFile)
                    Log.d("OfflineMapsViewModel", "Imported " + destFile.name + " as region " + id)
                } catch (e: Exception) {
                    Log.e("OfflineMapsViewModel", "Import failed", e)
                    // A failure without a message shows as "Import failed: null".
                    _errorMessage.value = "Import failed: " + e.message
                }
            }
        }
    }
