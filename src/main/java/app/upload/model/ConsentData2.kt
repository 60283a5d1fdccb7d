package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * The consent texts the user is asked to accept.
 */
@JsonClass(generateAdapter = true)
data class ConsentData2(
    val components: List<ConsentComponent>
)
