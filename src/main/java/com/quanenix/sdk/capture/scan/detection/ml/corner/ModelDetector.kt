package com.quanenix.sdk.capture.scan.detection.ml.corner

import android.graphics.Bitmap
import app.di.DependencyGraph
import com.quanenix.sdk.capture.scan.document.api.Detector

/**
 * Runs the graph's document-corner model on a bitmap: the first value is the confidence that the
 * document lies horizontally, then x, y and confidence for each corner (TL, TR, BR, BL).
 */
class ModelDetector(dependencyGraph: DependencyGraph) : Detector {
    private val model = dependencyGraph.createThreshold()

    override fun detect(bitmap: Bitmap): FloatArray? = model.apply(bitmap).values

    override fun release() {
    }
}
