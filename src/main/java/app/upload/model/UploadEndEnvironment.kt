/*
 * Pairs a name with an integer id, with a Moshi-generated JSON adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadEndEnvironment(
  val name: String,
  val id: Int,
)
