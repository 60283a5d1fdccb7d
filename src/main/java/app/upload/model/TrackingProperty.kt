package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * One name and value the server asks to be tracked.
 */
@JsonClass(generateAdapter = true)
data class TrackingProperty(
    val name: String,
    val value: String
)
