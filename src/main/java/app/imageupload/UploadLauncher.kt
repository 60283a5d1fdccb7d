package app.imageupload

/**
 * Owns a single image upload through the upload pipeline defined by [ImageUploadRequest].
 */
class UploadLauncher(
    private val request: ImageUploadRequest,
    private val listener: UploadListener,
) {
    /**
     * Initiates the image upload. The outcome is forwarded to the injected [listener].
     */
    suspend fun launch() {
        // The request calls back before upload returns, so the listener is notified before launch
        // returns.
        request.upload(UploadCallbackAdapter(listener))
    }

}
