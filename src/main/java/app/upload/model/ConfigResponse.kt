/*
 * Moshi response model pairing a status string with its ConfigData.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponse(
    val status: String,
    val data: ConfigData
)
