/*
 * Moshi-parsed holder for tracking properties, an empty list by default.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartUploadData(
    val trackingProperties : List<TrackingProperty> = emptyList()
)
