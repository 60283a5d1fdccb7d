/*
 * Moshi-serializable model wrapping a single Label as its header field.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FrontId(
    val header: Label
)
