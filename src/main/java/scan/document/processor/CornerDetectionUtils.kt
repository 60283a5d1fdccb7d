package scan.document.processor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.GuidingBox
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Checks on a document's corners (x, y, confidence per corner, TL, TR, BR, BL) and the crop to
 * them. A margin or warp value is a share of the frame's size, in percent.
 */
internal object CornerDetectionUtils {
    private val X_INDICES = intArrayOf(0, 3, 6, 9)
    private val Y_INDICES = intArrayOf(1, 4, 7, 10)

    /**
     * True when the corners' extent leaves at least marginPercent of the frame free on each side
     * (with expansion), or fits in the frame (without).
     */
    fun isCoordinateValid(
        corners: List<Float>,
        bitmapRes: BitmapResolution,
        expansionEnabled: Boolean,
        marginPercent: Float
    ): Boolean {
        if (corners.size < 12) return false
        val percent = if (expansionEnabled) marginPercent else 0f
        return getCoordinateWarpValue(corners, bitmapRes) >= percent
    }

    /**
     * The share of the frame, in percent, that the corners' extent leaves free on each side of
     * its tighter direction; negative when the document is larger than the frame.
     */
    fun getCoordinateWarpValue(corners: List<Float>, bitmapRes: BitmapResolution): Float {
        if (corners.size < 12) return Float.NaN
        val xs = X_INDICES.map { corners[it] }
        val ys = Y_INDICES.map { corners[it] }
        val freeX = (bitmapRes.w - (xs.max() - xs.min())) / 2 * 100 / bitmapRes.w
        val freeY = (bitmapRes.h - (ys.max() - ys.min())) / 2 * 100 / bitmapRes.h
        return min(freeX, freeY).toFloat()
    }

    /**
     * Half the guiding box's smaller margin in its parent, in percent: a document may reach that
     * far beyond the box.
     */
    fun getMinimumAcceptedThreshold(guidingBox: GuidingBox): Float {
        val parent = guidingBox.parentDimension
        val marginX = (parent.w - guidingBox.width) / 2 * 100 / parent.w
        val marginY = (parent.h - guidingBox.height) / 2 * 100 / parent.h
        return (min(marginX, marginY) / 2).toFloat().coerceAtLeast(0f)
    }

    /**
     * Moves corners from a padded image back to the unpadded one, along x or along y.
     */
    fun removePaddingOffset(corners: List<Float>, padding: Float, horizontal: Boolean): MutableList<Float> {
        val unpadded = corners.toMutableList()
        if (unpadded.size < 12) return unpadded
        for (index in if (horizontal) X_INDICES else Y_INDICES) {
            unpadded[index] = unpadded[index] - padding
        }
        return unpadded
    }

    /**
     * The document straightened out of the padded square: the model's corners (found on the
     * scaled-down square) are spread by warpValue percent of the document's size and mapped onto
     * an upright rectangle. Null without model corners.
     */
    fun cropModelOutput(
        modelCorners: FloatArray?,
        corners: List<Float>,
        bitmapRes: BitmapResolution,
        paddedSquaredBitmap: Bitmap,
        paddedScaledDownBitmap: Bitmap,
        warpValue: Float
    ): Bitmap? {
        if (modelCorners == null || modelCorners.size < 12 || corners.size < 12) return null
        val scale = paddedSquaredBitmap.width.toFloat() / paddedScaledDownBitmap.width
        val centerX = X_INDICES.map { modelCorners[it] }.average().toFloat() * scale
        val centerY = Y_INDICES.map { modelCorners[it] }.average().toFloat() * scale
        val spread = 1 + warpValue / 100
        val source = FloatArray(8)
        for (corner in 0 until 4) {
            source[corner * 2] = centerX + (modelCorners[corner * 3] * scale - centerX) * spread
            source[corner * 2 + 1] = centerY + (modelCorners[corner * 3 + 1] * scale - centerY) * spread
        }
        val width = ((edge(source, 0, 1) + edge(source, 3, 2)) / 2).roundToInt()
        val height = ((edge(source, 0, 3) + edge(source, 1, 2)) / 2).roundToInt()
        if (width <= 0 || height <= 0) return null
        val target = floatArrayOf(0f, 0f, width.toFloat(), 0f, width.toFloat(), height.toFloat(), 0f, height.toFloat())
        val matrix = Matrix()
        if (!matrix.setPolyToPoly(source, 0, target, 0, 4)) return null
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(output).drawBitmap(paddedSquaredBitmap, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return output
    }

    private fun edge(points: FloatArray, from: Int, to: Int): Float =
        hypot(points[to * 2] - points[from * 2], points[to * 2 + 1] - points[from * 2 + 1])
}
