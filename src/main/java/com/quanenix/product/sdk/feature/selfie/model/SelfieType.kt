package com.quanenix.product.sdk.feature.selfie.model

/**
 * The measure a selfie range bounds: the face's width in percent of the frame's width.
 */
enum class SelfieType {
    FACE_WIDTH
}
