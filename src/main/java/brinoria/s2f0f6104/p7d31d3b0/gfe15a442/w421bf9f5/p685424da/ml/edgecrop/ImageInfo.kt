/*
 * Pairs an image type string with optional resolution and error.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class ImageInfo(
    val imageType: String,
    val imageRes: ImageRes?,
    val error: String? = null
)
