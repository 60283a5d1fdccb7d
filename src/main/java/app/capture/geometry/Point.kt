package app.capture.geometry

/**
 * A point in image pixels.
 */
data class Point(val x: Float, val y: Float)
