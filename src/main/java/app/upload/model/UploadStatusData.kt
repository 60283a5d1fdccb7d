/*
 * Upload status record parsed by a Moshi-generated adapter; every property is non-null with no
 * default, so each key must appear with a non-null value.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadStatusData(
    val eventId: String,
    val verificationLevel: String,
    val publicAccountId: String,
    val publicApiKey: String,
    val flowVersion: String,
    val flowName: String,
    val token: String,
    val isInternal: Boolean,
    val accountId: Int,
    val createdAt: String,
    val environment: Environment2,
    val expired: Boolean,
    val id: Int,
    val publicId: String,
    val updatedAt: String
)
