package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * labels: poweredBy is required.
 */
@JsonClass(generateAdapter = true)
data class Labels(
    val poweredBy: Label
)
