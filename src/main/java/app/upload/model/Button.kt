/*
 * Holds a primary and a secondary button, with a Moshi-generated JSON adapter.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Button(
    val primary: PrimaryButton,
    val secondary: Secondary
)
