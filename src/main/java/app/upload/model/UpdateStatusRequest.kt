/*
 * Moshi request model pairing an event type with optional ExtractedStepUpData, absent by default.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateStatusRequest(
    val eventType: String,
    val data: ExtractedStepUpData? = null
)
