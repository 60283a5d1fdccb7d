package app.capture.geometry

import android.graphics.Bitmap

/**
 * One corner pass: the bitmap searched, the corners found, the model's input and its raw output.
 */
data class ModelProcessResult(
    val outputBitmap: Bitmap,
    val modelList: MutableList<Float>,
    val modelProcessedBitmap: Bitmap,
    val modelProcessedRawData: Pair<FloatArray, FloatArray>?
)
