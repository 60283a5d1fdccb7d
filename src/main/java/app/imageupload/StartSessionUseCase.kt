package app.imageupload

import app.config.HeaderConfig
import app.flow.DataFlow
import app.scan.ApiResponseMapper
import app.scan.ErrorResponseParser
import app.scan.HeaderProvider
import app.scan.Screen
import app.upload.model.StartSessionRequest
import app.upload.repository.StepUpRepository
import com.quanenix.product.sdk.common.config.model.ApiType
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse
import com.quanenix.sdk.capture.core.logging.Logger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Starts a capture session from the host's configuration, as UpdateStatusUseCase reports one.
 */
class StartSessionUseCase(
    private val stepUpRepository: StepUpRepository,
    private val startSessionRequest: StartSessionRequest
) {
    /**
     * On success the session's token is kept in HeaderConfig for the later calls and the flow of
     * screens comes back; a refusal or a failure other than cancellation comes back as a
     * START_SESSION ApiResponse.
     */
    suspend fun start(): ApiResult<DataFlow> {
        return try {
            val response = stepUpRepository.api.startSession(
                HeaderProvider.getPrimaryHeader(HeaderConfig.primary()),
                startSessionRequest
            )
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Logger.debug(TAG, "startSession: ${startSessionRequest.config} is Successful")
                HeaderConfig.sessionToken = body.data.token ?: ""
                val screens = body.data.screens.mapIndexed { index, scanType -> Screen(index, scanType = scanType) }
                ApiResult.Success(DataFlow(ArrayList(screens)))
            } else {
                Logger.debug(TAG, "startSession: ${startSessionRequest.config} is not Successful")
                val error = ErrorResponseParser.getErrorSocureSdkResponseHttpInfo(response.errorBody())
                ApiResult.ApiResponseWrapper(
                    ApiResponse(ApiType.START_SESSION, error.first, error.second, response.code(), response.message())
                )
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Logger.error(TAG, "startSession: ${throwable.message}")
            ApiResult.ApiResponseWrapper(ApiResponseMapper.getApiResponse(throwable, ApiType.START_SESSION))
        }
    }

    private companion object {
        const val TAG = "SDLT_SS"
    }
}
