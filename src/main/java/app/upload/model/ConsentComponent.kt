/*
 * Holds one consent entry parsed by Moshi; only selected can be changed after creation.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentComponent(
    val id: String? = null,
    val mandatory: Boolean?,
    val type: String,
    val content: String,
    var selected: Boolean?
)
