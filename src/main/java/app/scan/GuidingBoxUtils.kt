package app.scan

import app.upload.model.MinMax
import com.quanenix.product.sdk.feature.selfie.model.SelfieRange
import com.quanenix.product.sdk.feature.selfie.model.SelfieType
import ui.constraint.guidingbox.GuidingBox
import kotlin.math.roundToInt

/**
 * Sizes of the guiding boxes.
 */
object GuidingBoxUtils {
    /**
     * A face should take 30 to 80 percent of the frame's width.
     */
    fun getDefaultSelfieRangeValues(): List<SelfieRange> =
        listOf(SelfieRange(SelfieType.FACE_WIDTH, MinMax(30, 80)))

    /**
     * The box grown by the given share of its size on each side, kept inside its parent.
     */
    fun getScaledGuidingBoxArea(guidingBox: GuidingBox, scale: Float): GuidingBox {
        val dx = (guidingBox.width * scale).roundToInt()
        val dy = (guidingBox.height * scale).roundToInt()
        val left = (guidingBox.leftTopX - dx).coerceAtLeast(0)
        val top = (guidingBox.leftTopY - dy).coerceAtLeast(0)
        val parentW = guidingBox.parentDimension.w.toInt()
        val parentH = guidingBox.parentDimension.h.toInt()
        return GuidingBox(
            (guidingBox.width + 2 * dx).coerceAtMost(parentW - left),
            (guidingBox.height + 2 * dy).coerceAtMost(parentH - top),
            left,
            top,
            guidingBox.parentDimension
        )
    }
}
