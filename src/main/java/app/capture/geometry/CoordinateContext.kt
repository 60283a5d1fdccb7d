package app.capture.geometry

import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.GuidingViewDimension

/**
 * The sizes a passport's corners pass through on their way back to the original frame.
 */
data class CoordinateContext(
    val paddedSquaredBitmapRes: BitmapResolution,
    val paddedScaledDownBitmapRes: BitmapResolution,
    val processedBitmapRes: BitmapResolution,
    val originalBitmapRes: BitmapResolution,
    val cropViewDimension: GuidingViewDimension
)
