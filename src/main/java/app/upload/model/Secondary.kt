/*
 * Moshi model of nine style properties, each a required non-null string, so a missing or null key
 * fails parsing.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Secondary(
  val color: String,
  val backgroundColor: String,
  val fontSize: String,
  val fontWeight: String,
  val borderRadius: String,
  val borderColor: String,
  val borderWidth: String,
  val shadow: String,
  val width: String,
)
