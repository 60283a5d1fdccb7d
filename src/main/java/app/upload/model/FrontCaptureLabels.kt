package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * Texts of the front capture screen.
 */
@JsonClass(generateAdapter = true)
data class FrontCaptureLabels(
    val header: Label,
    val keepSteadyText: Label,
    val errorMessageSecondaryText: Label,
    val manualCapturePrimaryText: Label,
    val manualCaptureSecondaryText: Label
)
