/*
 * Holds an optional glare position for each of seven named regions, and any region not passed
 * stays null.
 */
package app.glare

data class GlareRegions(
	val centerTop: GlarePosition? = null,
	val leftTop: GlarePosition? = null,
	val center: GlarePosition? = null,
	val rightBottom: GlarePosition? = null,
	val leftBottom: GlarePosition? = null,
	val centerBottom: GlarePosition? = null,
	val rightTop: GlarePosition? = null
)
