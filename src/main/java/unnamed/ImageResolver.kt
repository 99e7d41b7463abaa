package unnamed

import android.content.ContentResolver

// Android's ContentResolver under the name the shared-image compression (FlashSuspendLambda,
// MessagingViewModel.compressImage) gives it; both open the image's stream through it.
typealias ImageResolver = ContentResolver
