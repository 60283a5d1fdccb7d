package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The flow configuration of a session.
 */
@JsonClass(generateAdapter = true)
data class ConfigData(
    val flow: FlowData
)
