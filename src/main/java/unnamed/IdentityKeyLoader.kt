/*
 * Fetches the key bytes for one identity hash, serving them from the provider's shared in-memory
 * cache when present and otherwise loading the identity from the database and caching what it
 * yields. The lock is held only around map reads and writes, not during the query, so two
 * concurrent misses may both query and the later write wins.
 */
package unnamed

import android.util.Log
import kotlin.concurrent.withLock

class IdentityKeyLoader(
    private val provider: ConversationStore,
    private val identityHash: String,
    private val kind: Int,
) {
    suspend fun keyData(): Result<ByteArray> {
        val cache = provider.cache
        val lock = provider.cacheLock

        // Check cache first
        lock.withLock {
            // A copy is returned so a caller changing its array cannot alter the cached bytes.
            cache[identityHash]?.let { cachedKey ->
                return Result.success(cachedKey.copyOf())
            }
        }

        return try {
            // Look up the identity in the database
            val identity: IdentityEntity? = RoomCalls.performSuspending(
                IdentityQuery(identityHash, 3),
                provider.identityDao.database,
                true,
                false,
            )
            if (identity == null) {
                return Result.failure(
                    IdentityKeyException("Identity not found: ${identityHash.take(8)}..."),
                )
            }

            // Extract the key bytes from the identity
            val keyBytes = IdentityStore.keyDataOf(provider, identity)

            if (keyBytes != null) {
                // Cache a copy of the result
                lock.withLock {
                    // The cache keeps its own copy while the caller receives the original array.
                    cache[identityHash] = keyBytes.copyOf()
                }
                Result.success(keyBytes)
            } else {
                Result.failure(IdentityKeyException("No key data available for identity"))
            }
        } catch (e: QuietLookupException) {
            // These two exception types become failures without logging; any other exception is
            // logged first.
            Result.failure(e)
        } catch (e: QuietLookupFailure) {
            Result.failure(e)
        } catch (e: Exception) {
            Log.e(
                "IdentityKeyProvider",
                "Failed to get key data for ${identityHash.take(8)}...",
                e,
            )
            Result.failure(e)
        }
    }

    suspend fun hasKey(): Boolean {
        val i: IdentityEntity = RoomCalls.performSuspending(
            IdentityQuery(identityHash, 3),
            provider.identityDao.database,
            true,
            false,
        ) ?: return false
        // Only an identity whose keyStorageType equals 2 counts as having a key; a missing
        // identity gives false.
        return i.keyStorageType == 2
    }
}
