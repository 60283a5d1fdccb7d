package com.quanenix.sdk.capture.scan.document.model

import android.graphics.Bitmap

/**
 * A document frame's detection, its crop to the corners and the debug image, when usable.
 */
data class DocumentScanResult(
    val detectionResult: DetectionResult,
    val outputBitmap: Bitmap?,
    val debugBitmap: Bitmap?
) : ScanResult
