package app.di

import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory

/**
 * Supplier object for glare detection threshold.
 * Used as lazy initialization provider for glare threshold in the dependency graph.
 */
object GlareThresholdSupplier: () -> ThresholdFactory<Float> {
    // Fixed glare threshold of 0.5
    override fun invoke(): ThresholdFactory<Float> = ThresholdFactory<Float> { 0.5f }
}
