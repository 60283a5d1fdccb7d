package app.scan

import app.common.ResponseCode
import com.quanenix.product.sdk.common.config.model.ApiType
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse
import java.io.IOException

/**
 * Turns a failed call into an ApiResponse: a network failure or any other error, without an HTTP
 * code.
 */
object ApiResponseMapper {
    fun getApiResponse(throwable: Throwable, apiType: ApiType): ApiResponse {
        val code = if (throwable is IOException) ResponseCode.NETWORK_ERROR else ResponseCode.UNKNOWN_ERROR
        return ApiResponse(
            apiType = apiType,
            statusCode = code.code,
            statusMsg = code.message,
            httpCode = -1,
            httpMsg = throwable.message ?: "message_not_available"
        )
    }
}
