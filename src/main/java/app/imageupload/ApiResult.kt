/*
 * Sealed result with four cases: nothing, a success value, an error value, or a wrapped
 * ApiResponse.
 */
package app.imageupload

import com.quanenix.product.sdk.feature.selfie.model.ApiResponse

sealed class ApiResult<out T> {
    object Empty : ApiResult<Nothing>()
    class Success<out T>(val value: T) : ApiResult<T>()
    class Error<out T>(val error: T) : ApiResult<T>()
    /**
     * Like Empty, this case is typed Nothing, so the covariant out T lets it stand in for any
     * ApiResult<T>.
     */
    class ApiResponseWrapper(val apiResponse: ApiResponse) : ApiResult<Nothing>()
}
