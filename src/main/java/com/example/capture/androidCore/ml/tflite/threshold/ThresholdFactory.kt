package com.example.capture.androidCore.ml.tflite.threshold

import android.graphics.Bitmap

/**
 * Gives a value for a frame: a threshold, or a model's output with its threshold.
 */
fun interface ThresholdFactory<T> {
    fun apply(bitmap: Bitmap): T
}
