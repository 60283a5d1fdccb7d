package ui.constraint.guidingbox

/**
 * [GuidingBoxConstraintData] holds the constraints of a guiding box: its [dimensionRatio], the resource id of its
 * background, its width and an optional [matchConstraintPercentWidth].
 */
data class GuidingBoxConstraintData(val dimensionRatio: String,  val guidingBoxBgId: Int, val width: Int, val matchConstraintPercentWidth: Float?=null)
