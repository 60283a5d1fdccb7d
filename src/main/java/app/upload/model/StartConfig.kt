package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * Language the capture screens start in.
 */
@JsonClass(generateAdapter = true)
data class StartConfig(
    val language: String
)
