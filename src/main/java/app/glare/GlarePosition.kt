/*
 * Holds an immutable glare reading; each field is nullable and defaults to null.
 */
package app.glare

data class GlarePosition(
    val isGlare: Boolean? = null,
    val percent: Int? = null,
    val maxGlareBlob: Double? = null
){
    /**
     * Prints under the label Position.
     */
    override fun toString(): String {
        return "Position(isGlare=$isGlare, percent=$percent, maxGlareBlob=$maxGlareBlob)"
    }
}
