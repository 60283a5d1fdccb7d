package app.upload.model

import com.squareup.moshi.JsonClass

/**
 * An inclusive range; nothing checks that min <= max.
 */
@JsonClass(generateAdapter = true)
data class MinMax(
    val min: Int,
    val max: Int
)
