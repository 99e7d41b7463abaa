package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.location.Location

/** The map screen's view of the device location: whether it may be read, and the last fix. */
data class LocationState(
    @JvmField val granted: Boolean = false,
    @JvmField val location: Location? = null,
)

/** A marker the user tapped on the map, by the id of the peer it stands for. */
data class MarkerRef(@JvmField val id: String)

/** Marker images for the map's symbol layers. */
object MapIconFactory {
    /**
     * A round pin in the given colour with the initial in white and the label above it; the pin's
     * point is the bitmap's bottom centre, where the map anchors the icon.
     */
    fun createMarker(initial: Char, label: String, color: Int, density: Float): Bitmap {
        val pin = (36 * density).toInt().coerceAtLeast(1)
        val radius = pin / 2f
        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = 12 * density
            textAlign = Paint.Align.CENTER
        }
        val labelHeight = labelPaint.fontSpacing
        val width = maxOf(pin.toFloat(), labelPaint.measureText(label)).toInt() + 2
        val height = (labelHeight + pin * 1.3f).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val centerX = width / 2f
        canvas.drawText(label, centerX, -labelPaint.ascent(), labelPaint)
        val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        canvas.drawOval(RectF(centerX - radius, labelHeight, centerX + radius, labelHeight + pin), fill)
        val point = Path().apply {
            moveTo(centerX - radius * 0.6f, labelHeight + radius * 1.6f)
            lineTo(centerX, height.toFloat())
            lineTo(centerX + radius * 0.6f, labelHeight + radius * 1.6f)
            close()
        }
        canvas.drawPath(point, fill)
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = android.graphics.Color.WHITE
            textSize = radius
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        val baseline = labelHeight + radius - (text.descent() + text.ascent()) / 2
        canvas.drawText(initial.uppercaseChar().toString(), centerX, baseline, text)
        return bitmap
    }
}
