/*
 * Immutable region whose position, size and angle each default to null.
 */
package app.glare

data class RegionData(
        val x: Int? = null,
        val width: Int? = null,
        val y: Int? = null,
        val angle: Double? = null,
        val height: Int? = null

)
