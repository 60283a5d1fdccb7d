package brinoria.s2f0f6104.p7d31d3b0.gfe15a442.w421bf9f5.p685424da.ml.edgecrop

/**
 * 交点边缘数据
 */
data class IntersectionEdge(

    var topLeft: List<Double>?,

    var topRight: List<Double>?,

    var bottomLeft: List<Double>?,

    var bottomRight: List<Double>?
)
