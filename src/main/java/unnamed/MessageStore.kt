package unnamed

/** The local backend's message store; the graph builds it with no dependencies and nothing asks it more yet. */
class MessageStore
