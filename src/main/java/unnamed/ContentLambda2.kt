/*
 * Wraps a back IconButton as a raw (Composer, Int) content function, so it can go wherever a
 * composable lambda is expected.
 */
package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** A top bar's back button (kinds 21 and 23, ComposeLambdaContent 20 and 21): a click runs onBack. */
class ContentLambda2(private val kind: Int, private val onBack: () -> Unit) : (Composer, Int) -> Unit {
    /**
     * Built once per instance, so every call draws the same button with the onBack given at
     * construction.
     */
    private val content: @Composable () -> Unit = {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
    }

    /**
     * The cast exposes the composable lambda's compiled two-argument form.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
