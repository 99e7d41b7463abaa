package unnamed

import kotlinx.coroutines.Job

/** The browser's running page load, which closing its menu by back stops (MultiTask 17). */
class StopSession(@JvmField var job: Job? = null) {
    companion object {
        @JvmStatic
        fun stop(session: StopSession) {
            session.job?.cancel()
            session.job = null
        }
    }
}
