/*
 * Holds an immutable width and height pair, compared by value through data-class equality.
 */
package ui.constraint.guidingbox

data class Container(val width: Int, val height: Int)
