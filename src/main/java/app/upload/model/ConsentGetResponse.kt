/*
 * Holds a parsed response: a status string plus its consent payload.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsentGetResponse(
    val data : ConsentData2,
    val status : String
)
