package com.quanenix.sdk.capture.ui.constraint.analysis.listener

import android.graphics.Bitmap

/**
 * Receives the image each analysed frame produced.
 */
interface AnalysisListener {
    fun onBitmapAnalysed(bitmap: Bitmap)
}
