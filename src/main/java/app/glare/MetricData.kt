/*
 * Mutable record where devices starts as a fresh empty list, never null.
 */
package app.glare

import java.util.ArrayList

data class MetricData(
    var documents: DocumentMetrics? = null,
    var devices: ArrayList<CameraDevice> = arrayListOf(),
    var userAgent: String? = null

)
