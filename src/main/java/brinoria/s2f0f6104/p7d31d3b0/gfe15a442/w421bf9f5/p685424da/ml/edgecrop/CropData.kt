/*
 * Immutable value pairing a bitmap with its edge data and a brightness flag.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

import android.graphics.Bitmap

data class CropData(
    val bitmap: Bitmap,
    val edgeData: EdgeData,
    val brightEnough: Boolean
)
