package app.capture.geometry

/**
 * How a document was found in a frame.
 */
enum class DetectionMethod {
    CORNER
}
