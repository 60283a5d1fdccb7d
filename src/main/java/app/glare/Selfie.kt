/*
 * Records capture mode, device id and a reassignable, nullable list of faces.
 */
package app.glare

import java.util.ArrayList

data class Selfie(
    val captureMode: String? = null,
    val deviceId: String? = null,
    var faces: ArrayList<FaceDetection>? = null,
)
