/*
 * Groups one capture's type, resolution, index and an optional original size; every field is
 * mutable.
 */
package app.capture.geometry

import com.quanenix.product.sdk.feature.selfie.model.CaptureType

data class CaptureMetadata(
    var captureType: CaptureType,
    var resolution: Resolution,
    var captureIndex: Int,
    var originalSize: Int? = null,
)
