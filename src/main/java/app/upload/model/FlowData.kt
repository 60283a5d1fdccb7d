/*
 * Moshi JSON model whose one field is a non-null WebSdk value.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlowData(
    val websdk: WebSdk,
)
