package app.glare

/**
 * What was measured on the captured images: glare per region and the selfie's faces.
 */
data class DocumentMetrics(
    var glare: GlareRegions? = null,
    var selfie: Selfie? = null
)
