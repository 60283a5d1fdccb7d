package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The one header label of a screen.
 */
@JsonClass(generateAdapter = true)
data class HeaderWrapper(
    val header: Label
)
