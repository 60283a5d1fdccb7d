package app.imageupload

import app.upload.model.UploadImage
import app.upload.model.UploadResult
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse

/**
 * Told how one image upload ended.
 */
interface UploadCallback {
    fun onUploadSuccess(uploadImage: UploadImage, uploadResult: UploadResult, code: Int)
    fun onUploadError(uploadImage: UploadImage, apiResponse: ApiResponse)
}
