package app.imageupload

/**
 * The kind of upload a payload came from.
 */
enum class UploadApiType {
    DOCUMENT,
    SELFIE
}
