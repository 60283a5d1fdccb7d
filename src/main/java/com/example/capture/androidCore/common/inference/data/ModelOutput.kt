package com.example.capture.androidCore.common.inference.data

/**
 * A model's output values for one frame and the threshold they are judged against.
 */
class ModelOutput(val values: FloatArray, val threshold: Float) {
    val score: Float get() = values[0]
}
