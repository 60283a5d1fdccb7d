/*
 * Holds one private log tag constant, visible only inside this object.
 */
package ui.constraint.guidingbox

object TokenLogTag {
    private const val TAG = "SDLT_TOK"
}
