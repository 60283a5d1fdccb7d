/*
 * Stand-in for TensorFlow Lite's Model (org.tensorflow:tensorflow-lite-support). The TensorFlow
 * Lite runtime runs only on Android devices and the capture SDK's model files are not in the tree,
 * so each model the SDK names is answered here by a plain image measure on the input bitmap:
 *   idd_model.tflite             the horizontal confidence, then x, y and confidence of the
 *                                document's four corners (TL, TR, BR, BL), from the pixels that
 *                                stand out from the frame's background;
 *   glare_model.tflite           the share of blown-out pixels, ten times over, at most 1;
 *   blur_model.tflite            1 less the variance of the Laplacian over 100, at least 0;
 *   light_intensity_model.tflite the mean brightness, from 0 to 1.
 * The first output buffer receives the values.
 */
package org.tensorflow.lite.support.model

import android.content.Context
import android.graphics.Bitmap

class Model private constructor(val path: String) {

    fun run(inputs: Array<Any>, outputs: Map<Int, Any>) {
        val output = outputs[0] as FloatArray
        val luma = luminance(inputs[0] as Bitmap)
        when (path) {
            "idd_model.tflite" -> corners(luma, output)
            "glare_model.tflite" -> output[0] = minOf(1f, 10f * share(luma, 250))
            "blur_model.tflite" -> output[0] = maxOf(0f, 1f - laplacianVariance(luma) / 100f)
            "light_intensity_model.tflite" -> output[0] = mean(luma) / 255f
            else -> throw IllegalArgumentException("No model $path")
        }
    }

    companion object {
        @JvmStatic
        fun createModel(context: Context, modelPath: String): Model = Model(modelPath)

        private fun luminance(bitmap: Bitmap): Array<IntArray> {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            return Array(height) { y ->
                IntArray(width) { x ->
                    val p = pixels[y * width + x]
                    (299 * ((p shr 16) and 0xff) + 587 * ((p shr 8) and 0xff) + 114 * (p and 0xff)) / 1000
                }
            }
        }

        private fun mean(luma: Array<IntArray>): Float =
            luma.sumOf { row -> row.sumOf { it.toLong() } }.toFloat() / (luma.size * luma[0].size)

        private fun share(luma: Array<IntArray>, min: Int): Float =
            luma.sumOf { row -> row.count { it >= min } }.toFloat() / (luma.size * luma[0].size)

        private fun laplacianVariance(luma: Array<IntArray>): Float {
            var sum = 0.0
            var sumSq = 0.0
            var n = 0
            for (y in 1 until luma.size - 1) {
                for (x in 1 until luma[0].size - 1) {
                    val l = luma[y - 1][x] + luma[y + 1][x] + luma[y][x - 1] + luma[y][x + 1] - 4 * luma[y][x]
                    sum += l
                    sumSq += l.toDouble() * l
                    n++
                }
            }
            if (n == 0) return 0f
            val m = sum / n
            return (sumSq / n - m * m).toFloat()
        }

        /** Pixels brighter than the frame's mean by a quarter of its range make the document. */
        private fun corners(luma: Array<IntArray>, output: FloatArray) {
            val height = luma.size
            val width = luma[0].size
            val min = luma.minOf { it.min() }
            val max = luma.maxOf { it.max() }
            val cut = mean(luma) + (max - min) / 4f
            var count = 0
            var tl = Int.MAX_VALUE; var br = Int.MIN_VALUE; var tr = Int.MIN_VALUE; var bl = Int.MAX_VALUE
            val points = Array(4) { IntArray(2) }
            var minX = width; var maxX = -1; var minY = height; var maxY = -1
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (luma[y][x] <= cut || max - min < 40) continue
                    count++
                    minX = minOf(minX, x); maxX = maxOf(maxX, x)
                    minY = minOf(minY, y); maxY = maxOf(maxY, y)
                    if (x + y < tl) { tl = x + y; points[0][0] = x; points[0][1] = y }
                    if (x - y > tr) { tr = x - y; points[1][0] = x; points[1][1] = y }
                    if (x + y > br) { br = x + y; points[2][0] = x; points[2][1] = y }
                    if (x - y < bl) { bl = x - y; points[3][0] = x; points[3][1] = y }
                }
            }
            val found = if (count > width * height * 0.02 && count < width * height * 0.98) 1f else 0f
            output[0] = if (maxX - minX >= maxY - minY) 1f else 0f
            for (i in 0 until 4) {
                output[1 + i * 3] = points[i][0].toFloat()
                output[2 + i * 3] = points[i][1].toFloat()
                output[3 + i * 3] = found
            }
        }
    }
}
