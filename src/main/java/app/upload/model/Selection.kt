/*
 * Holds an id with its selected flag, and asks Moshi for an adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Selection(
    val id: String,
    val selected: Boolean
)
