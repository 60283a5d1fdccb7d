package ui.constraint.guidingbox

/**
 * A guiding box placed in its container view; multiImageCapture marks flows that take several
 * images with the same box.
 */
data class GuidingViewDimension(
    val container: Container,
    val guidingBox: GuidingBox,
    val multiImageCapture: Boolean = false
)
