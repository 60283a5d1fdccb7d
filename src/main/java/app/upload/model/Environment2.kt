/*
 * Moshi-parsed name and id pair, printed with the label Environment by toString.
 */
package app.upload.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Environment2(
    val name : String,
    val id : Int
) {
    override fun toString(): String = "Environment(name=$name, id=$id)"
}
