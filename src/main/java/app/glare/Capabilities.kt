/*
 * Groups mutable constraint values for a capture device.
 */
package app.glare

import java.util.ArrayList

/**
 * Width and height have no defaults, so every construction must supply them.
 */
data class Capabilities(
        var frameRate: ConstrainLong? = null,
        var facingMode: ArrayList<String>? = null,
        var width: ConstrainLong,
        var aspectRatio: MinMaxDouble? = null,
        var deviceId: String? = null,
        var height: ConstrainLong,
)
