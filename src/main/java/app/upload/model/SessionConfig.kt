package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * What the host asks a capture session for: the document to capture and whether a selfie follows.
 */
@JsonClass(generateAdapter = true)
data class SessionConfig(
    val documentType: String,
    val enableSelfie: Boolean = false
)
