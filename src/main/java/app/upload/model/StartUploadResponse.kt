package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * Answer to the start of an upload.
 */
@JsonClass(generateAdapter = true)
data class StartUploadResponse(
    val status: String,
    val data: StartUploadData
)
