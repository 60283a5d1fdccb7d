/*
 * Pairs an optional lower and upper Double bound; either may be null.
 */
package app.glare

data class MinMaxDouble(
    val min: Double? = null,
    val max: Double? = null
)
