/*
 * Holds a face-detection result; every field is mutable and nullable, and defaults to null.
 */
package app.glare

data class FaceDetection(
    var region: String? = null,
    var faceDetected: Boolean? = null,
    var confidence: Double? = null,
    var rotatingAngle: Int? = null
) {


    /**
     * Prints under the label Face, not the class name.
     */
    override fun toString(): String {
        return "Face(region=$region, faceDetected=$faceDetected, confidence=$confidence, rotatingAngle=$rotatingAngle)"
    }
}
