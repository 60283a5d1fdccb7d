package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * Texts of the selfie capture screen.
 */
@JsonClass(generateAdapter = true)
data class SelfieCaptureLabels(
    val header: Label,
    val errorTextSecondary: Label,
    val manualCapturePrimaryText: Label,
    val manualCaptureSecondaryText: Label,
    val photoAlignmentText: Label
)
