package unnamed

import androidx.lifecycle.ViewModel

/**
 * A view model behind an on/off switch (ActionDispatcher 6): turning it on runs [enable] in the
 * view model's scope, turning it off goes through the confirmation the screen shows first.
 */
abstract class ScopeProvider : ViewModel() {
    abstract suspend fun enable()
}
