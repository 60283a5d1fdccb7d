package com.example.capture.androidCore.ml.tflite

import android.content.Context
import android.graphics.Bitmap
import com.example.capture.androidCore.common.inference.data.ModelOutput
import com.example.capture.androidCore.ml.tflite.threshold.ThresholdFactory
import org.tensorflow.lite.support.model.Model

/**
 * A TensorFlow Lite model from the app's assets, run on one frame at a time; numberOfFaces is the
 * number of output buffers the model fills, the first of which is returned.
 */
class TfliteModel(
    context: Context,
    modelPath: String,
    private val threshold: ThresholdFactory<Float>,
    private val numberOfFaces: Int
) : ThresholdFactory<ModelOutput> {
    private val model: Model = Model.createModel(context, modelPath)

    override fun apply(bitmap: Bitmap): ModelOutput {
        val outputs = HashMap<Int, Any>()
        for (index in 0 until numberOfFaces) {
            outputs[index] = FloatArray(OUTPUT_SIZE)
        }
        model.run(arrayOf<Any>(bitmap), outputs)
        return ModelOutput(outputs[0] as FloatArray, threshold.apply(bitmap))
    }

    private companion object {
        const val OUTPUT_SIZE = 13
    }
}
