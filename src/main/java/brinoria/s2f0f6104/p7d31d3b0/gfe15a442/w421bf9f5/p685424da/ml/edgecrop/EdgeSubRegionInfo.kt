/*
 * Holds four mutable, nullable Boolean flags, one for each side: left, top, right and bottom.
 */
package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

data class EdgeSubRegionInfo(
    var leftRegion: Boolean?,
    var topRegion: Boolean?,
    var rightRegion: Boolean?,
    var bottomRegion: Boolean?
)
