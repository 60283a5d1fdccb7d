package com.quanenix.product.sdk.feature.selfie.model

/**
 * How a frame was taken: picked by the auto capture, analysed only, or taken by the user.
 */
enum class CaptureType {
    AUTO,
    AUTO_ANALYSIS,
    MANUAL
}
