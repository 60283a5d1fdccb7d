/*
 * Moshi JSON model wrapping one required, non-null label string.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Label(
    val label: String
)
