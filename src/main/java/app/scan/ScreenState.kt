package app.scan

/**
 * Whether a capture screen's image has been taken.
 */
enum class ScreenState {
    INCOMPLETE,
    COMPLETE
}
