/*
 * Flags four edge regions with nullable Booleans, so null stays distinct from false.
 */
package app.glare

data class SubRegionInfo(
    val topRegion: Boolean? = null,
    val bottomRegion: Boolean? = null,
    val leftRegion: Boolean? = null,
    val rightRegion: Boolean? = null,
)
