/*
 * Pairs session data with a status string, with a Moshi-generated adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartSessionResponse(
    val data: SessionData,
    val status: String
)
