package app.di

import ui.constraint.guidingbox.GuidingBox

/**
 * The state of the capture in progress.
 */
data class CaptureSession(val guidingBox: GuidingBox)
