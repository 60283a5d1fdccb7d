package app.capture.geometry

import android.graphics.Bitmap

/**
 * The cropped image that went up, with the corners it was cropped to.
 */
data class ImageUploadOutput(
    val bitmap: Bitmap,
    val corners: List<Float>?
)
