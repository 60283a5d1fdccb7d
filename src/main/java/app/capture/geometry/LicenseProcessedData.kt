package app.capture.geometry

import android.graphics.Bitmap

/**
 * A licence frame after its first corner pass; the original bitmap comes last.
 */
data class LicenseProcessedData(
    val paddedSquaredBitmap: Bitmap,
    val paddedScaledDownBitmap: Bitmap,
    val modelOutput: Pair<FloatArray, FloatArray>?,
    val modelList: MutableList<Float>,
    val originalBitmap: Bitmap
)
