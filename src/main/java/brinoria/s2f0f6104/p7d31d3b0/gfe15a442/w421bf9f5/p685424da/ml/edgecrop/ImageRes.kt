/*
 * Integer width and height of an image, stored as w, h.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class ImageRes(
    val w: Int,
    val h: Int
)
