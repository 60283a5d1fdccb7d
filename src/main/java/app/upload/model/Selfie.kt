/*
 * Wraps a single header Label; Moshi generates its JSON adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Selfie(
  val header: Label,
)
