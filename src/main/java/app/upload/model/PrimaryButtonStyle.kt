/*
 * Colors and a Button for a primary button, with a Moshi-generated JSON adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrimaryButtonStyle(
  val color: String,
  val backgroundColor: String,
  val button: Button,
) {
  /**
   * Prints as "Primary", not the class name.
   */
  override fun toString(): String =
    "Primary(color=$color, backgroundColor=$backgroundColor, button=$button)"
}
