package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** The QR code of [text], one pixel per module (the image is scaled up without smoothing). */
fun qrCodeBitmap(text: String): Bitmap {
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0)
    val pixels = IntArray(matrix.width * matrix.height) { if (matrix.get(it % matrix.width, it / matrix.width)) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/**
 * One's own code as a QR image for another phone to scan: while it is shown the screen is at full
 * brightness and kept on (SwitchFunction 10), and both are given back when it goes.
 */
@Composable
fun QrCodeImage(text: String) {
    val context = LocalContext.current
    DisposableEffect(Unit) { SwitchFunction(context, 10, null).invoke(this) as DisposableEffectResult }
    val image = remember(text) { qrCodeBitmap(text).asImageBitmap() }
    Image(image, "QR code", Modifier.size(240.dp), filterQuality = FilterQuality.None)
}
