/*
 * JSON-mapped model wrapping one boolean value; Moshi generates its adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnableSelfie (
    val value: Boolean
)
