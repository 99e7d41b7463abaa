package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import network.reticulum.identity.Identity

/**
 * View model of the debug screen: this node's identity hash, LXMF destination hash, public key and
 * the beacon address built from them, loaded from the backend with retries.
 */
@HiltViewModel
class DebugViewModel
    @Inject
    constructor(
        private val lxmfApi: LxmfApi,
    ) : ViewModel() {
        val _identityHash = MutableStateFlow<String?>(null)
        val identityHash: StateFlow<String?> = _identityHash.asStateFlow()

        val _destinationHash = MutableStateFlow<String?>(null)
        val destinationHash: StateFlow<String?> = _destinationHash.asStateFlow()

        val _identityPublicKey = MutableStateFlow<ByteArray?>(null)
        val identityPublicKey: StateFlow<ByteArray?> = _identityPublicKey.asStateFlow()

        val _beaconAddress = MutableStateFlow<String?>(null)
        val beaconAddress: StateFlow<String?> = _beaconAddress.asStateFlow()

        init {
            viewModelScope.launch { LoadIdentityRetryCoroutine(this@DebugViewModel).invoke(this) }
        }

        /** This node's identity, rebuilt from the public key the backend hands out. */
        suspend fun requestIdentity(): Identity = Identity.fromPublicKey(lxmfApi.getLxmfIdentity().getOrThrow().publicKey)

        /** This node's LXMF delivery destination. */
        suspend fun loadIdentityInfo(): DestinationInfo {
            val hash = lxmfApi.getLxmfIdentity().getOrThrow().destinationHash
            return DestinationInfo(hash.joinToString("", transform = HexTransform(25)), hash)
        }
    }

/** A destination hash as text and as bytes. */
class DestinationInfo(
    val hash: String,
    val hashBytes: ByteArray,
)
