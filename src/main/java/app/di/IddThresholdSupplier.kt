package app.di

import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory

/**
 * Supplier object for IDD threshold.
 * Used as lazy initialization provider for IDD threshold in the dependency graph.
 */
object IddThresholdSupplier : () -> ThresholdFactory<Float> {
    // Fixed IDD threshold of 0.5
    override fun invoke(): ThresholdFactory<Float> = ThresholdFactory<Float> { 0.5f }
}
