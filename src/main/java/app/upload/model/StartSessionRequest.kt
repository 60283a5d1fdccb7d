/*
 * Moshi-serializable data class in which config is the only field without a default.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartSessionRequest(
    val data: SessionData = SessionData(),
    val verificationLevel: Int = 1,
    val config: SessionConfig
)
