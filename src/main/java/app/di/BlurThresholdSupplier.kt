package app.di

import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory

/**
 * Supplier object for blur detection threshold.
 * Used as lazy initialization provider for blur threshold in the dependency graph.
 */
object BlurThresholdSupplier: () -> ThresholdFactory<Float> {
    // Fixed blur threshold of 0.45
    override fun invoke(): ThresholdFactory<Float> = ThresholdFactory<Float> { 0.45f }
}
