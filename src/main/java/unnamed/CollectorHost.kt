package unnamed

/** Something that follows a state and a stream of events, each in its own coroutine (startCollectors). */
interface CollectorHost {
    suspend fun observeState()

    suspend fun observeEvents()
}
