package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * Tells the server that the uploads of a session have ended.
 */
@JsonClass(generateAdapter = true)
data class UploadEndRequest(
    val environment: UploadEndEnvironment
)
