package unnamed

/** A parsed micron page: its title (the first heading) and its sections in page order. */
class PageDocument(
    @JvmField val title: String?,
    @JvmField val sections: List<PageSection>,
)

/** A heading and the elements under it; the part of a page before the first heading has none. */
class PageSection(
    @JvmField val heading: String?,
    @JvmField val depth: Int,
    @JvmField val elements: List<PageElement>,
)

sealed class PageElement

/** Plain text of one line, as far as the next link or field. */
data class TextElement(@JvmField val text: String, @JvmField val bold: Boolean) : PageElement()

/** A link to url (":/page/x.mu" on this node, "hash:/page/x.mu" on another); fields are the form fields it sends. */
data class LinkElement(@JvmField val label: String, @JvmField val url: String, @JvmField val fields: List<String>) : PageElement()

/** A form field: text, password, checkbox or radio; option is the value a checkbox or radio stands for. */
data class FieldElement(
    @JvmField val name: String,
    @JvmField val value: String,
    @JvmField val kind: FieldKind,
    @JvmField val option: String?,
    @JvmField val label: String,
) : PageElement()

enum class FieldKind { TEXT, PASSWORD, CHECKBOX, RADIO }

/** A part of the page loaded from its own path, again every refreshInterval seconds when set. */
data class PartialElement(@JvmField val path: String, @JvmField val partialId: String?, @JvmField val refreshInterval: Int?) : PageElement()

object LineBreak : PageElement()

object Divider : PageElement()

enum class PartialStatus { LOADING, LOADED, ERROR }

/** A partial's state in NomadPageController.linkStates; document is the last one loaded. */
class PartialState(
    @JvmField val path: String,
    @JvmField val partialId: String?,
    @JvmField val status: PartialStatus,
    @JvmField val document: PageDocument?,
    @JvmField val refreshInterval: Int?,
)

/** How preformatted page lines are shown. */
enum class ScrollMode { MONOSPACE_SCROLL, WRAP }
