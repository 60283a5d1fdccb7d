package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The capture settings of the web and mobile SDK part of a flow.
 */
@JsonClass(generateAdapter = true)
data class WebSdk(
    val enableSelfie: EnableSelfie,
    val maxSubmitCount: MaxSubmitCount,
    val showCameraPriming: ShowCameraPriming
)
