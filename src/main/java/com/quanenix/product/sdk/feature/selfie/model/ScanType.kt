package com.quanenix.product.sdk.feature.selfie.model

/**
 * What a capture screen scans: a side of a licence, a passport page or a selfie.
 */
enum class ScanType {
    LICENSE_FRONT,
    LICENSE_BACK,
    PASSPORT,
    SELFIE
}
