package app.capture.geometry

/**
 * A straight edge between two points.
 */
data class Edge(val start: Point, val end: Point)
