package app.scan

/**
 * Reads the corner model's output: x, y and confidence for each corner (TL, TR, BR, BL).
 */
object CornerUtils {
    /**
     * Splits the horizontal confidence (first value) from the twelve corner values.
     */
    fun separateHorizontalConfArray(output: FloatArray): Pair<FloatArray, FloatArray> =
        Pair(output.copyOfRange(0, 1), output.copyOfRange(1, 13))

    /**
     * True when all four corners are found with at least the detection threshold's confidence.
     */
    fun cornersFound(corners: FloatArray): Boolean =
        corners.size >= 12 && (2 until 12 step 3).all { corners[it] >= CardDetectionConfig.THRESHOLD }
}
