package app.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import com.quanenix.product.sdk.feature.selfie.model.CaptureType
import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.GuidingViewDimension
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Bitmap steps of the document scan: crop to the guiding box, pad to a square, rotate, and move
 * corner lists (x, y, confidence per corner) between image sizes.
 */
object DocumentImageUtils {
    private val X_INDICES = intArrayOf(0, 3, 6, 9)
    private val Y_INDICES = intArrayOf(1, 4, 7, 10)

    fun getDimens(bitmap: Bitmap): BitmapResolution =
        BitmapResolution(bitmap.width.toDouble(), bitmap.height.toDouble())

    /**
     * The part of the frame under the guiding box, the box being placed in its container the way
     * the frame fills the screen.
     */
    fun cropDoc(bitmap: Bitmap, dimension: GuidingViewDimension, captureType: CaptureType): Bitmap {
        val box = dimension.guidingBox
        val scaleX = bitmap.width.toFloat() / dimension.container.width
        val scaleY = bitmap.height.toFloat() / dimension.container.height
        val left = (box.leftTopX * scaleX).roundToInt().coerceIn(0, bitmap.width - 1)
        val top = (box.leftTopY * scaleY).roundToInt().coerceIn(0, bitmap.height - 1)
        val width = (box.width * scaleX).roundToInt().coerceIn(1, bitmap.width - left)
        val height = (box.height * scaleY).roundToInt().coerceIn(1, bitmap.height - top)
        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    /**
     * The bitmap centred on a black square as wide as its longer side.
     */
    fun getSquaredBitmap(bitmap: Bitmap): Bitmap {
        val side = max(bitmap.width, bitmap.height)
        val squared = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(squared)
        canvas.drawColor(Color.BLACK)
        canvas.drawBitmap(bitmap, (side - bitmap.width) / 2f, (side - bitmap.height) / 2f, null)
        return squared
    }

    fun rotateImage(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degrees)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Scales corners found on a modelRes image to targetRes, in place; returns the same list.
     */
    fun scaleIddModelCoordinates(
        corners: MutableList<Float>,
        targetRes: BitmapResolution,
        modelRes: BitmapResolution
    ): MutableList<Float> {
        if (corners.size < 12) return corners
        for (index in X_INDICES) corners[index] = (corners[index] * targetRes.w / modelRes.w).toFloat()
        for (index in Y_INDICES) corners[index] = (corners[index] * targetRes.h / modelRes.h).toFloat()
        return corners
    }

    /**
     * The square around the corners, as wide as their longer extent.
     */
    fun calculateRectForSquareCrop(corners: List<Float>): Rect {
        val xs = X_INDICES.map { corners[it] }
        val ys = Y_INDICES.map { corners[it] }
        val side = max(xs.max() - xs.min(), ys.max() - ys.min()).roundToInt()
        val left = max(0, ((xs.max() + xs.min()) / 2 - side / 2f).roundToInt())
        val top = max(0, ((ys.max() + ys.min()) / 2 - side / 2f).roundToInt())
        return Rect(left, top, left + side, top + side)
    }

    /**
     * The model's input with the corners it found drawn on it; null without an output.
     */
    fun processForDebugImage(corners: FloatArray?, bitmap: Bitmap, warpValue: Float): Bitmap? {
        if (corners == null || corners.size < 12) return null
        val debug = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint().apply {
            color = if (warpValue < 7.5f) Color.YELLOW else Color.GREEN
            strokeWidth = 2f
        }
        val canvas = Canvas(debug)
        for (corner in 0 until 4) {
            val next = (corner + 1) % 4
            canvas.drawLine(corners[corner * 3], corners[corner * 3 + 1], corners[next * 3], corners[next * 3 + 1], paint)
        }
        return debug
    }

    /**
     * Corners must keep a margin from the frame's edges before a crop is made.
     */
    fun isCornerExpansionEnabled(): Boolean = true
}
