/*
 * Holds a nullable string list for each of four corners.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class IntersectionPair(
    var topLeft: List<String>?,
    var topRight: List<String>?,
    var bottomLeft: List<String>?,
    var bottomRight: List<String>?,
)
