package com.quanenix.sdk.capture.scan.document.model

import android.graphics.Bitmap
import android.graphics.RectF
import app.capture.geometry.DetectionMethod
import ui.constraint.guidingbox.BitmapResolution
import ui.constraint.guidingbox.DocumentFailureReason

/**
 * The corners found in a frame (x, y, confidence per corner, in frame pixels) and whether they can
 * be used; a refused frame carries its reason.
 */
data class DetectionResult(
    val detectionMethod: DetectionMethod,
    val isUsable: Boolean,
    val angle: Float?,
    val boundingBox: RectF?,
    val corners: List<Float>,
    val warpValue: Float = 7.5f,
    val inputBitmap: Bitmap? = null,
    val documentFailureReason: DocumentFailureReason? = null,
    val bitmapRes: BitmapResolution
)
