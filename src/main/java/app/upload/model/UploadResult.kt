/*
 * Moshi model with referenceId and uuid strings plus nullable, mutable error fields.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadResult (
    val referenceId: String,
    val uuid: String,
    var error: String?,
    var errorCode: Int?
)
