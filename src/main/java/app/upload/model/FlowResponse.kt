package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The capture flow the server hands out for a session.
 */
@JsonClass(generateAdapter = true)
data class FlowResponse(
    val data: FlowData,
    val status: String
)
