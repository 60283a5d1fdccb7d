package com.example.capture.androidCore.feature.processing

import android.graphics.Bitmap
import app.di.DependencyGraph
import com.example.capture.androidCore.feature.processing.policy.provider.Policy
import com.example.capture.androidCore.feature.processing.policy.provider.PolicyProvider
import com.quanenix.product.sdk.feature.selfie.model.ScanType
import ui.constraint.guidingbox.DocumentFailureReason

/**
 * Runs a frame through the light, blur and glare models of the graph; gives the reason of the
 * first check it fails, or null when it passes them all.
 */
class Processor(private val policyProvider: PolicyProvider) {
    fun process(bitmap: Bitmap, scanType: ScanType, graph: DependencyGraph): DocumentFailureReason? {
        for (policy in policyProvider.policies(scanType)) {
            val model = when (policy) {
                Policy.LIGHT -> graph.lightIntensityModel
                Policy.BLUR -> graph.blurModel
                Policy.GLARE -> graph.glareModel
            }
            if (!policy.passes(model.apply(bitmap))) {
                return policy.failureReason
            }
        }
        return null
    }
}
