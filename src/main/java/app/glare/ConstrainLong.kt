package app.glare

/**
 * A camera constraint's bounds; either may be null.
 */
data class ConstrainLong(
    val min: Long? = null,
    val max: Long? = null
)
