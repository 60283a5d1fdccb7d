/*
 * Bridges the UploadCallback that ImageUploadRequest invokes to an UploadListener, passing each
 * call and its arguments through unchanged.
 */
package app.imageupload

import app.upload.model.UploadImage
import app.upload.model.UploadResult
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse

internal class UploadCallbackAdapter(
    private val listener: UploadListener
) : UploadCallback {
    override fun onUploadSuccess(uploadImage: UploadImage, uploadResult: UploadResult, code: Int) {
        listener.onUploadSuccess(uploadImage, uploadResult, code)
    }

    override fun onUploadError(uploadImage: UploadImage, apiResponse: ApiResponse) {
        listener.onUploadError(uploadImage, apiResponse)
    }
}
