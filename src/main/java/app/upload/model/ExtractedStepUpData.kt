package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * What the capture hands on with a status event: the references of the uploaded images.
 */
@JsonClass(generateAdapter = true)
data class ExtractedStepUpData(
    val referenceIds: List<String>
)
