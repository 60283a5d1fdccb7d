package app.upload.model

import com.quanenix.product.sdk.feature.selfie.model.ScanType
import com.squareup.moshi.JsonClass

/**
 * Empty in a start request; the server's answer holds the session's token and the screens to
 * capture, in order.
 */
@JsonClass(generateAdapter = true)
data class SessionData(
    val token: String? = null,
    val screens: List<ScanType> = emptyList()
)
