/*
 * Holds one corner's coordinates and confidence; defaults are null and -1.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class CornerPoint(
    var corner: MutableList<Double>? = null,
    var confidence: Float = -1f,
)
