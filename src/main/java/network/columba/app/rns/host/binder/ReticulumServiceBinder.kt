package network.columba.app.rns.host.binder

import network.columba.app.rns.host.BackendInitializer

/** The service's view of its backend: whether the stack has come up. */
class ReticulumServiceBinder(private val initializer: BackendInitializer) {
    fun isInitialized(): Boolean = initializer.initialized.get()
}
