/*
 * Moshi model of button styling values; every field, sizes and widths included, is a required
 * non-null String.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrimaryButton(
    val color: String,
    val backgroundColor: String,
    val fontSize: String,
    val fontWeight: String,
    val borderRadius: String,
    val borderColor: String,
    val borderWidth: String,
    val shadow: String,
    val width: String
)
