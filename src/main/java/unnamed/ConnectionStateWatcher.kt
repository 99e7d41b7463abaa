/*
 * Passes each reading and its time to d23.N as a ReadingRecordTask, but only while the owner is
 * active and has a profile.
 */
package unnamed

class ConnectionStateWatcher(private val owner: ConnectionManager) {

    suspend operator fun invoke(reading: SensorReading, timeValue: TimeValue) {
        val now = timeValue.value
        if (owner.active) {
            val currentProfile = owner.profile
            if (currentProfile != null) {
                d23.N(ReadingRecordTask(reading, now, currentProfile, owner))
            }
        }
    }
}
