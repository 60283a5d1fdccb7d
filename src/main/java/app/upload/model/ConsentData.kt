package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The consent the server recorded.
 */
@JsonClass(generateAdapter = true)
data class ConsentData(
    val consentId: String
)
