package app.scan

import kotlin.math.atan2

/**
 * The tilt of a document, in degrees, from its top edge.
 */
object AngleUtils {
    fun calculateAngle(corners: FloatArray?): Float? {
        if (corners == null || corners.size < 12) return null
        return Math.toDegrees(atan2((corners[4] - corners[1]).toDouble(), (corners[3] - corners[0]).toDouble())).toFloat()
    }
}
