/*
 * Sends a single status update through the repository's API, with the primary and step headers
 * merged. It returns the outcome as an UPLOAD_STATUS ApiResponse. Success gives the SUCCESS code,
 * an unsuccessful reply gives the parsed error body with the real HTTP code, and other throwables
 * are mapped by ApiResponseMapper.
 */
package app.imageupload

import com.quanenix.product.sdk.feature.selfie.model.ApiResponse
import app.common.ResponseCode
import app.config.HeaderConfig
import com.quanenix.sdk.capture.core.logging.Logger
import app.scan.ApiResponseMapper
import app.scan.ErrorResponseParser
import app.scan.HeaderProvider
import com.quanenix.product.sdk.common.config.model.ApiType
import app.upload.model.UpdateStatusRequest
import app.upload.repository.StepUpRepository
import kotlin.coroutines.cancellation.CancellationException

/**
 * The request is fixed at construction, so every call to updateStatus resends the same event.
 */
class UpdateStatusUseCase constructor(
    private val stepUpRepository: StepUpRepository,
    private val updateStatusRequest: UpdateStatusRequest
) {
    suspend fun updateStatus(): ApiResponse {
        // Header building happens outside the try, so its failures are not mapped to an ApiResponse
        val headers = HeaderProvider
            .getPrimaryHeader(HeaderConfig.primary())
            .plus(HeaderProvider.getStepHeader(HeaderConfig.step()))
            .toMutableMap()

        return try {
            // A non-success reply still returns normally and is handled by the else branch, not
            // the catch.
            val response = stepUpRepository.api.updateStatus(headers, updateStatusRequest)
            if (response.isSuccessful) {
                Logger.debug("SDLT_UD_UST","updateStatus: ${updateStatusRequest.eventType} is Successful")
                // HTTP details are not kept on success; -1 and the fixed message mark them as
                // unavailable.
                ApiResponse(
                    apiType = ApiType.UPLOAD_STATUS,
                    statusCode = ResponseCode.SUCCESS.code,
                    statusMsg = ResponseCode.SUCCESS.message,
                    httpCode = -1,
                    httpMsg = "message_not_available"
                )
            } else {
                Logger.debug("SDLT_UD_UST","updateStatus: ${updateStatusRequest.eventType} is not Successful")
                // The first item of the returned pair becomes statusCode and the second becomes
                // statusMsg.
                val error =
                    ErrorResponseParser.getErrorSocureSdkResponseHttpInfo(response.errorBody())
                ApiResponse(
                    apiType = ApiType.UPLOAD_STATUS,
                    statusCode = error.first,
                    statusMsg = error.second,
                    httpCode = response.code(),
                    httpMsg = response.message()
                )
            }

        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into an error
            // response below.
            throw cancellation
        } catch (throwable: Throwable) {
            Logger.error("SDLT_UD_UST", "updateStatus: ${updateStatusRequest.eventType} || error:${throwable.message}")
            // Any other throwable from the call or the parsing is mapped to an ApiResponse.
            ApiResponseMapper.getApiResponse(throwable, ApiType.UPLOAD_STATUS)
        }

    }
}
