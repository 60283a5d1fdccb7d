/*
 * JSON-mapped model wrapping one integer value; Moshi generates its adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MaxSubmitCount
(
    val value: Int
)
