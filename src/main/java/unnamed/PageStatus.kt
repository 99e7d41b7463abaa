package unnamed

/** The browser's state: nothing asked yet, a request running, a page shown, or a failure. */
sealed class PageStatus

object IdleStatus : PageStatus()

class LoadingStatus(@JvmField val message: String) : PageStatus()

class LoadedStatus(@JvmField val document: PageDocument, @JvmField val path: String, @JvmField val destination: String) : PageStatus()

class PageError(@JvmField val message: String) : PageStatus()

/** A page left by following a link, with the field values it had. */
class HistoryEntry(
    @JvmField val destination: String,
    @JvmField val path: String,
    @JvmField val fields: Map<String, String>,
    @JvmField val document: PageDocument,
)

/** An lxmf@ link asks the screen to open a conversation with this destination. */
class OpenConversationEvent(@JvmField val destinationHash: String)
