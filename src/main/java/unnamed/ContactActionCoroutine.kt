/*
 * Performs one of three actions on a contact, chosen by variant, using the repository held by the
 * view model. Variant 0 deletes the contact. Variant 1 resets it and, only if that succeeds, asks
 * the identity resolution manager to retry resolution. Any other variant toggles its pin. Each
 * branch catches exceptions and logs them instead of passing them to the caller.
 */
package unnamed

import android.util.Log

suspend fun contactActionCoroutine(
    variant: Int,
    viewModel: ContactsViewModelState,
    destinationHash: String
) {
    val contactRepository = viewModel.repository
    // Any value other than 0 or 1 falls to the pin toggle, including negative or out-of-range
    // ones.
    when (variant) {
        0 -> {
            try {
                contactRepository.deleteContact(destinationHash)
                val message = "Deleted contact: $destinationHash"
                Log.d("ContactsViewModel", message)
            } catch (e: Exception) {
                val msg = "Failed to delete contact: $destinationHash"
                Log.e("ContactsViewModel", msg, e)
            }
        }
        1 -> {
            try {
                val result = contactRepository.resetContact(destinationHash)
                // resetContact reports failure through its Result, so that path logs the wrapped
                // exception's message without throwing; the catch below handles only exceptions
                // thrown directly.
                if (result.isSuccess) {
                    val str = "Reset contact for retry: $destinationHash"
                    Log.d("ContactsViewModel", str)
                    viewModel.identityResolutionManager.retryResolution(destinationHash)
                } else {
                    val throwable = result.exceptionOrNull()
                    val msg = "Failed to reset contact for retry: ${throwable?.message}"
                    Log.e("ContactsViewModel", msg)
                }
            } catch (e: Exception) {
                Log.e("ContactsViewModel", "Error retrying identity resolution", e)
            }
        }
        else -> {
            try {
                contactRepository.togglePin(destinationHash)
                val message = "Toggled pin for $destinationHash"
                Log.d("ContactsViewModel", message)
            } catch (e: Exception) {
                val msg = "Failed to toggle pin for $destinationHash"
                Log.e("ContactsViewModel", msg, e)
            }
        }
    }
}
