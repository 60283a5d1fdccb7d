package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

/**
 * The corners an edge crop was made to, with the regions its edges touch.
 */
data class EdgeData(
    val corners: Corners,
    val subRegionInfo: EdgeSubRegionInfo? = null
)
