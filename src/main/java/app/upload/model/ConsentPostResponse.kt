/*
 * Models a consent POST reply as a data payload plus a status string, read through a
 * Moshi-generated adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentPostResponse(
  val data: ConsentData,
  val status: String,
)
