package app.glare

/**
 * Only capabilities must be supplied; label defaults to empty, the rest to null.
 */
data class CameraDevice(
    var settings: MediaSettings? = null,
    var capabilities: MediaCapabilities,
    var label: String = "",
    var deviceId: String? = null,
    var modelID: String? = null

)
