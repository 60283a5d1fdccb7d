package com.example.capture.androidCore.feature.processing.policy.provider

import com.quanenix.product.sdk.feature.selfie.model.ScanType

/**
 * The checks each kind of frame must pass, in order: a selfie has no glare check.
 */
class PolicyProvider(val config: ProviderConfig) {
    fun policies(scanType: ScanType): List<Policy> =
        if (scanType == ScanType.SELFIE) listOf(Policy.LIGHT, Policy.BLUR)
        else listOf(Policy.LIGHT, Policy.BLUR, Policy.GLARE)
}
