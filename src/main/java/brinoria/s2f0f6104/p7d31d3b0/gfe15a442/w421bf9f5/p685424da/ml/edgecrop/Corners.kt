/*
 * Groups four CornerPoint values; the FloatArray constructor fills every confidence but sets
 * coordinates only for confident corners, leaving others null.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class Corners(
    var topLeft: CornerPoint = CornerPoint(),
    var topRight: CornerPoint = CornerPoint(),
    var bottomRight: CornerPoint = CornerPoint(),
    var bottomLeft: CornerPoint = CornerPoint(),

    ) {
    // Model output layout: x, y, confidence per corner (TL, TR, BR, BL); a corner is kept only at confidence >= 0.9
    constructor(floatArray: FloatArray) : this() {
        // Confidence is stored even below threshold: 0.85 leaves corner null but confidence 0.85.
        // Arrays shorter than 12 elements throw here or below.
        topLeft.confidence = floatArray[2]
        // Coordinates are widened from Float to Double before storing.
        if (topLeft.confidence >= 0.9f) topLeft.corner =
            mutableListOf<Double>(floatArray[0].toDouble(), floatArray[1].toDouble())


        topRight.confidence = floatArray[5]
        if (topRight.confidence >= 0.9f) topRight.corner =
            mutableListOf<Double>(floatArray[3].toDouble(), floatArray[4].toDouble())


        bottomRight.confidence = floatArray[8]
        if (bottomRight.confidence >= 0.9f) bottomRight.corner =
            mutableListOf<Double>(floatArray[6].toDouble(), floatArray[7].toDouble())


        // Index 11 is the last one read; any further elements are ignored.
        bottomLeft.confidence = floatArray[11]
        if (bottomLeft.confidence >= 0.9f) bottomLeft.corner =
            mutableListOf<Double>(floatArray[9].toDouble(), floatArray[10].toDouble())

    }
}
