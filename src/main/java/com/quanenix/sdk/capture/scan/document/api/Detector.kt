package com.quanenix.sdk.capture.scan.document.api

import android.graphics.Bitmap

/**
 * Finds a document's corners in a model-sized bitmap; null when the model gives no answer.
 */
interface Detector {
    fun detect(bitmap: Bitmap): FloatArray?
    fun release()
}
