package app.capture.geometry

/**
 * A quadrilateral given by its four corner points.
 */
data class Quadrilateral(
    val topLeft: Point,
    val topRight: Point,
    val bottomRight: Point,
    val bottomLeft: Point
) {
    /**
     * Horizontal edges start at the left corner; vertical edges start at the top corner.
     */
    fun bottomEdge(): Edge = Edge(bottomLeft, bottomRight)
    fun leftEdge(): Edge = Edge(topLeft, bottomLeft)
    fun rightEdge(): Edge = Edge(topRight, bottomRight)
    fun topEdge(): Edge = Edge(topLeft, topRight)
}
