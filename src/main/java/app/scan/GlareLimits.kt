package app.scan

/**
 * The glare check uses a square 112 by 112 image.
 */
object GlareLimits {
    // the height of image used to check for glare
    const val H_GD = 112
    // the width of image used to check for glare
    const val W_GD = 112

    // to consider that there is too bright light
    const val MAX_GLARE = 0.5f
    // the minimum level of light to scan document
    const val NOT_ENOUGH_LIGHT = 0.0f
}
