package ui.constraint.guidingbox

/**
 * [GuidingBox] models where on a parent image a box is positioned. The rect has a size and a top/left (y,x) position,
 * together with the dimension of the parent it belongs to.
 */
data class GuidingBox(
    val width: Int,
    var height: Int,
    val leftTopX: Int,
    var leftTopY: Int,
    var parentDimension: BitmapResolution
)
