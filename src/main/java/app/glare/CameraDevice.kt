/*
 * Holds a camera's optional settings, required capabilities, label and identifiers, all
 * reassignable.
 */
package app.glare

data class CameraDevice(
    var settings: Settings? = null,
    var capabilities: Capabilities,
    var label: String = "",
    var deviceId: String? = null,
    var modelID: String? = null

)
