/*
 * Bundles a TensorFlow Lite Model with a confidence value and a buffer count.
 */
package app.flow

import org.tensorflow.lite.support.model.Model

data class ModelConfig(val model: Model, val confidence: Float, val numOfBuffers: Int) {
    override fun toString(): String {
        return "Model(model=${model}, confidence=${confidence}, numOfBuffers=${numOfBuffers})"
    }
}
