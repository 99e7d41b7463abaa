package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Announces the delivery destination of the protocol's identity (and its call destination) once the stack runs, and again
 * every interval, stretched by the battery scale. The job waits until it is started.
 */
class AnnounceScheduler(private val protocol: NativeReticulumProtocol) {
    val announceJob: Job = protocol.scope.launch(start = CoroutineStart.LAZY) {
        while (isActive) {
            // The job starts before the start stores the identity: wait for its destination.
            val destination = protocol.deliveryDestination
            if (destination == null) {
                delay(IDENTITY_WAIT_MS)
                continue
            }
            protocol.router.announce(destination.hash)
            protocol.announceCalls()
            delay((ANNOUNCE_INTERVAL_MS * protocol.batteryScale).toLong())
        }
    }

    companion object {
        private const val ANNOUNCE_INTERVAL_MS = 30 * 60 * 1000L
        private const val IDENTITY_WAIT_MS = 500L
    }
}
