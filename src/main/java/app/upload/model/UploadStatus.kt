package app.upload.model

/**
 * Where an image's upload stands.
 */
enum class UploadStatus {
    PENDING,
    SUCCESS,
    ERROR
}
