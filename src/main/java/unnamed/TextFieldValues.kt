@file:JvmName("TextFieldValues")

package unnamed

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A text field's value with start..end selected; Java can't call TextFieldValue's constructors. */
fun selected(text: String, start: Int, end: Int): TextFieldValue = TextFieldValue(text, TextRange(start, end))
