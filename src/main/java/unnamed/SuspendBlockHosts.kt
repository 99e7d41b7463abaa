package unnamed

/*
 * What the suspending blocks of BranchingSuspendLambda run on, with only the members they call;
 * the classes that launch these blocks implement them.
 */

/** A result still being computed; the block waits for it. */
interface PendingResult {
    suspend fun await(): Any?
}

/** A holder whose background job a block runs. */
interface BackgroundJobHost {
    suspend fun runJob()

    companion object {
        suspend fun runJob(host: BackgroundJobHost) = host.runJob()
    }
}

/** A holder whose initialization is deferred to a block. */
interface DeferredInitHost {
    suspend fun initialize()

    companion object {
        suspend fun initialize(host: DeferredInitHost) = host.initialize()
    }
}

/** A start-up step run by a block. */
interface BootstrapState {
    suspend fun execute()
}

/** Runs one of two operations by its flag, read once per run. */
interface DualModeController {
    val isActive: Boolean

    suspend fun runActiveMode()

    suspend fun runInactiveMode()
}
