package unnamed

/**
 * Reads micron markup into a PageDocument. Lines: "#" comments, ">" headings (one section each,
 * depth by the count of '>'), "-" dividers, "`=" literal blocks. Inline: "`[label`url`f1|f2]"
 * links, "`<flags|name`value>" fields, "`{path`refresh`id}" partials, "`!" bold, and style codes
 * that a plain screen skips. A partial opens a section of its own, as the view model loads only
 * the partial that leads a section.
 */
object PageParser {
    @JvmStatic
    fun parse(content: String): PageDocument {
        val sections = ArrayList<PageSection>()
        var heading: String? = null
        var depth = 0
        var elements = ArrayList<PageElement>()
        var title: String? = null
        var literal = false

        fun closeSection() {
            if (heading != null || elements.isNotEmpty()) sections.add(PageSection(heading, depth, elements))
            elements = ArrayList()
        }

        for (line in content.lines()) {
            if (line.trimEnd() == "`=") {
                literal = !literal
                continue
            }
            if (literal) {
                elements.add(TextElement(line, false))
                elements.add(LineBreak)
                continue
            }
            when {
                line.startsWith("#") -> continue
                line.startsWith(">") -> {
                    closeSection()
                    depth = line.takeWhile { it == '>' }.length
                    heading = plainText(line.substring(depth)).trim()
                    if (title == null && heading!!.isNotEmpty()) title = heading
                }
                line == "<" -> {
                    closeSection()
                    heading = null
                    depth = 0
                }
                line.startsWith("-") && line.length <= 2 -> elements.add(Divider)
                else -> {
                    val inline = parseLine(line)
                    if (inline.firstOrNull() is PartialElement) {
                        closeSection()
                        heading = null
                    }
                    elements.addAll(inline)
                    elements.add(LineBreak)
                }
            }
        }
        closeSection()
        return PageDocument(title, groupChoices(sections))
    }

    /** The elements of one line: text runs split by links, fields and partials. */
    private fun parseLine(line: String): List<PageElement> {
        val out = ArrayList<PageElement>()
        val text = StringBuilder()
        var bold = false
        fun flush() {
            if (text.isNotEmpty()) out.add(TextElement(text.toString(), bold))
            text.setLength(0)
        }
        var i = 0
        while (i < line.length) {
            val c = line[i]
            if (c == '\\' && i + 1 < line.length) {
                text.append(line[i + 1])
                i += 2
                continue
            }
            if (c != '`' || i + 1 >= line.length) {
                text.append(c)
                i++
                continue
            }
            val code = line[i + 1]
            val close = when (code) { '[' -> ']'; '<' -> '>'; '{' -> '}'; else -> null }
            if (close != null) {
                val end = line.indexOf(close, i + 2)
                if (end < 0) {
                    text.append(line.substring(i))
                    break
                }
                flush()
                out.add(inlineElement(code, line.substring(i + 2, end)))
                i = end + 1
                continue
            }
            when (code) {
                '!' -> { flush(); bold = !bold }
                '`' -> { flush(); bold = false }
                // Colours carry three hex digits, which a plain screen skips with the code.
                'F', 'B' -> i += 3
            }
            i += 2
        }
        flush()
        return out
    }

    private fun inlineElement(code: Char, body: String): PageElement {
        val parts = body.split('`')
        return when (code) {
            '[' -> when (parts.size) {
                1 -> LinkElement(parts[0], parts[0], emptyList())
                2 -> LinkElement(parts[0], parts[1], emptyList())
                else -> LinkElement(parts[0], parts[1], parts[2].split('|').filter { it.isNotEmpty() })
            }
            '<' -> field(parts[0].split('|'), parts.getOrElse(1) { "" })
            else -> PartialElement(parts[0], parts.getOrNull(2)?.ifEmpty { null }, parts.getOrNull(1)?.toIntOrNull())
        }
    }

    /** "name", "width|name", "!|name" (masked), "?|name|option|*" (checkbox), "^|name|option|*" (radio); * checks it. */
    private fun field(spec: List<String>, text: String): FieldElement {
        if (spec.size == 1) return FieldElement(spec[0], text, FieldKind.TEXT, null, "")
        val flags = spec[0]
        val name = spec[1]
        val kind = when {
            flags.startsWith("?") -> FieldKind.CHECKBOX
            flags.startsWith("^") -> FieldKind.RADIO
            flags.startsWith("!") -> FieldKind.PASSWORD
            else -> FieldKind.TEXT
        }
        if (kind == FieldKind.TEXT || kind == FieldKind.PASSWORD) return FieldElement(name, text, kind, null, "")
        val option = spec.getOrElse(2) { "" }
        return FieldElement(name, if (spec.getOrNull(3) == "*") option else "", kind, option, text)
    }

    /**
     * Checkboxes and radios of one name share one value, the checked options joined by ','; every
     * element of the group carries it, so the default seeded from the first one is the group's.
     */
    private fun groupChoices(sections: List<PageSection>): List<PageSection> {
        val choices = sections.flatMap { it.elements }.filterIsInstance<FieldElement>().filter { it.option != null }
        if (choices.isEmpty()) return sections
        val values = choices.groupBy { it.name }.mapValues { (_, group) -> group.map { it.value }.filter { it.isNotEmpty() }.joinToString(",") }
        return sections.map { section ->
            PageSection(section.heading, section.depth, section.elements.map {
                if (it is FieldElement && it.option != null) it.copy(value = values.getValue(it.name)) else it
            })
        }
    }

    /** A heading's text without its style codes. */
    private fun plainText(line: String): String = parseLine(line).filterIsInstance<TextElement>().joinToString("") { it.text }
}
