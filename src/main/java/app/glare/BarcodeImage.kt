/*
 * Immutable wrapper around one untyped value that defaults to null.
 */
package app.glare

data class BarcodeImage(
        val any: Any? = null
)
