package unnamed

class ThrowingCoroutine() {
    /**
     * Calling run() always ends in a NullPointerException from the !! below.
     */
    suspend fun run() {
        // The suspend call goes through a reference that is always null, so this always throws
        val action: (suspend () -> Unit)? = null
        action!!()
    }
}
