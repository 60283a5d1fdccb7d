package ui.constraint.guidingbox

/**
 * Why a frame was refused; each reason is the message the capture screen shows.
 */
enum class DocumentFailureReason {
    DOCUMENT_TOO_CLOSE,
    DOCUMENT_NOT_FOUND,
    GLARE,
    BLUR,
    LOW_LIGHT
}
