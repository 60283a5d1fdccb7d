package app.capture.geometry

import android.graphics.Rect

/**
 * The square cut around a first detection, with the corner pass run on it.
 */
data class SquareCropResult(
    val squareCropRect: Rect,
    val processResult: ModelProcessResult
)
