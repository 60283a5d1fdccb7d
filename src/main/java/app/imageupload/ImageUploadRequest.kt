/*
 * Sends one image upload through the repository API and reports the result to an UploadCallback.
 * The constructor carries the prepared headers, URL and request parts, and upload adds the image's
 * document body. The outcome falls into one of four cases: a successful response with a body, a
 * successful response without one, a non-successful HTTP response, or a thrown exception. Each
 * case records its status on the shared UploadImage that the callback receives.
 */
package app.imageupload

import app.scan.ApiResponseMapper.getApiResponse
import app.scan.ErrorResponseParser.getErrorSocureSdkResponseHttpInfo
import app.upload.model.UploadImage
import app.upload.model.UploadResult
import app.upload.model.UploadStatus
import app.upload.repository.UploadRepository
import com.quanenix.product.sdk.common.config.model.ApiType
import com.quanenix.sdk.capture.core.logging.Logger
import app.common.ResponseCode
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse
import okhttp3.RequestBody
import kotlin.coroutines.cancellation.CancellationException

class ImageUploadRequest(
    val header: Map<String, String>,
    val url: String,
    val docTypeRequestBody: RequestBody,
    val consentId: RequestBody,
    val uploadRepository: UploadRepository,
    val uploadImage: UploadImage
) {
    /**
     * Sets uploadImage.uploadStatus before each callback. Exceptions thrown in the request, other
     * than cancellation, are reported through onUploadError, not rethrown.
     */
    suspend fun upload(callback: UploadCallback) {
        try {
            val response = uploadRepository.api.upload(
                header,
                url,
                docTypeRequestBody,
                consentId,
                uploadImage.documentBody
            )

            if (response.isSuccessful) {
                Logger.log(
                    TAG,
                    "uploadImage response is Successful - response success body : ${response.body()}"
                )
                // Drops the image bytes as soon as the server accepts them, before the body is
                // checked, so both branches below see a null documentBody.
                uploadImage.documentBody = null
                uploadImage.uploadStatus = UploadStatus.SUCCESS
                // A nullable cast turns a missing body into null for the branch below, while a
                // body of any other type throws ClassCastException, which the catch turns into an
                // error callback.
                val body = response.body() as UploadResult?
                if (body != null) {
                    callback.onUploadSuccess(uploadImage, body, response.code())
                } else {
                    // A successful HTTP status with no body still counts as a failure, reported
                    // with UNKNOWN_ERROR and httpCode -1 because there is no response to describe.
                    uploadImage.uploadStatus = UploadStatus.ERROR
                    callback.onUploadError(
                        uploadImage,
                        ApiResponse(
                            apiType = ApiType.IMAGE_UPLOAD,
                            statusCode = ResponseCode.UNKNOWN_ERROR.code,
                            statusMsg = "upload_response_null",
                            httpCode = -1,
                            httpMsg = "message_not_available"
                        )
                    )
                }
            } else {
                Logger.log(
                    TAG,
                    "uploadImage response is not Successful - response error : ${response.message()}"
                )

                uploadImage.uploadStatus = UploadStatus.ERROR
                // Status code and message come as a pair parsed from the error body, while the
                // HTTP code and message come from the response itself, so a 404 yields httpCode
                // 404 beside the parsed code.
                val errorHttpInfo = getErrorSocureSdkResponseHttpInfo(response.errorBody())
                val apiResponse = ApiResponse(
                    apiType = ApiType.IMAGE_UPLOAD,
                    statusCode = errorHttpInfo.first,
                    statusMsg = errorHttpInfo.second,
                    httpCode = response.code(),
                    httpMsg = response.message()
                )
                callback.onUploadError(uploadImage, apiResponse)
            }
        } catch (throwable: Throwable) {
            // Cancellation must propagate so the coroutine stops, because catching it here would
            // report a cancelled upload as an upload error.
            if (throwable is CancellationException) throw throwable
            Logger.log(
                TAG,
                "uploadImage response is not Successful - response error : ${throwable.message}"
            )
            // Any other throwable from the call or the response handling ends here. getApiResponse turns
            // it into the error response.
            uploadImage.uploadStatus = UploadStatus.ERROR
            val apiResponse =
                getApiResponse(throwable, ApiType.IMAGE_UPLOAD)
            callback.onUploadError(uploadImage, apiResponse)
        }
    }

    companion object {
        private const val TAG = "SDLT_UT"
    }
}
