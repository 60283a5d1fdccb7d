package app.imageupload

import app.upload.model.UploadImage
import app.upload.model.UploadResult
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse

/**
 * The host's listener for an image upload that UploadLauncher runs.
 */
interface UploadListener {
    fun onUploadSuccess(uploadImage: UploadImage, uploadResult: UploadResult, code: Int)
    fun onUploadError(uploadImage: UploadImage, apiResponse: ApiResponse)
}
