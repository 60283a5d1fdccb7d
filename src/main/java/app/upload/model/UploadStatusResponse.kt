/*
 * Pairs an upload status record with a status string for Moshi parsing.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadStatusResponse(
    val data: UploadStatusData,
    val status: String
)
