/*
 * Looks up a cached entry by lowercased key and returns its latitude and longitude as a Pair, or
 * null when no entry exists or it is at least an hour old.
 */
package unnamed

import java.io.Serializable

class CoordinateCache(
    val dataSource: CoordinateCacheDao
) {
    suspend fun getCachedCoordinates(s: String): Serializable? {
        val key = s.lowercase()
        // Requires the CoordinateCacheDaoImpl implementation; another DAO type throws here.
        val database = (dataSource as CoordinateCacheDaoImpl).database
        val entry = QueryHelper.query(KeyedQuery(key, 12), database, true, false) as CachedCoordinates?
        val timestamp = entry?.cachedAt
        val now = System.currentTimeMillis()
        // Cached entries expire after one hour.
        if (entry != null && timestamp != null && now >= timestamp + 3600000L) {
            return null
        }
        if (entry == null) return null
        val lat = entry.latitude
        val lon = entry.longitude
        return Pair(lat, lon)
    }
}
