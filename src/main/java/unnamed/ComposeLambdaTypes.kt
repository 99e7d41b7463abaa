package unnamed

import androidx.lifecycle.ViewModel

// Types ComposeLambdaContent's cases only pass on (8, 9, 14, 15); no member of them is read.

/** The source a contact came from (ComposeLambdaContent 8). */
class ContactSource

/** A text field's callback holder (ComposeLambdaContent 9). */
class TextCallback

/** An item of a settings section (ComposeLambdaContent 14). */
class SectionItem

/** A list of actions' state (ComposeLambdaContent 15). */
class ActionListState

/**
 * The view model a contact's image is set through (MultiTask 12 launches ContactCheck 19 in its
 * scope); ComposeLambdaContent 16 passes it on.
 */
class Task : ViewModel() {
    /** The contact's name and the image picked for it (ContactCheck 19). */
    val contactImage = kotlinx.coroutines.flow.MutableStateFlow<Pair<String?, android.net.Uri>?>(null)
}
