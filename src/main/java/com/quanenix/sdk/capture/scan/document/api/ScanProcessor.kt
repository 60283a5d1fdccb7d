package com.quanenix.sdk.capture.scan.document.api

import android.graphics.Bitmap
import com.quanenix.product.sdk.feature.selfie.model.CaptureType
import com.quanenix.sdk.capture.scan.document.model.ScanResult

/**
 * Turns one frame into a scan result.
 */
interface ScanProcessor {
    fun process(bitmap: Bitmap, captureType: CaptureType): ScanResult
    fun release()
}
