package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The primary style of the capture screens.
 */
@JsonClass(generateAdapter = true)
data class Theme(
    val primary: PrimaryButtonStyle
)
