/*
 * Holds eight mutable Number fields, set as x and y pairs under the prefixes a and b.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class ResponsivePoints(
    var ax1: Number,
    var ay1: Number,
    var ax2: Number,
    var ay2: Number,
    var bx1: Number,
    var by1: Number,
    var bx2: Number,
    var by2: Number,
)
