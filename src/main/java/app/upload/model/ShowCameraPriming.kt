/*
 * Moshi model carrying one required boolean flag under the key value.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowCameraPriming (
    val value: Boolean
)
