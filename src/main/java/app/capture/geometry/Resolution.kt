package app.capture.geometry

/**
 * Width and height of a captured image.
 */
data class Resolution(
    var width: Int,
    var height: Int,
)
