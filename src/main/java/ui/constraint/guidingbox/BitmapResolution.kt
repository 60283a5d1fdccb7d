package ui.constraint.guidingbox

/**
 * Width and height of a bitmap, in pixels.
 */
data class BitmapResolution(val w: Double, val h: Double)
