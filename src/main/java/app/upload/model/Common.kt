/*
 * Moshi-mapped wrapper holding one labels value, with a generated adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Common (
    val labels: Labels
)
