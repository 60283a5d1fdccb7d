package app.di

import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory

/**
 * Supplier object for light intensity threshold.
 * Used as lazy initialization provider for light intensity threshold in the dependency graph.
 */
object LightIntensityThresholdSupplier:  () -> ThresholdFactory<Float> {
    // Fixed light intensity threshold of 0.0
    override fun invoke(): ThresholdFactory<Float> = ThresholdFactory<Float> { 0.0f }
}
