package app.imageupload

import app.common.ResponseCode
import com.quanenix.product.sdk.feature.selfie.model.ApiResponse

/**
 * Result of an upload operation.
 */
internal sealed class UploadOutcome<out T> {

    /**
     * The upload completed successfully.
     *
     * @property uploadApiType The type of upload used to produce this payload.
     * @property data The upload payload.
     */
    class Success<T>(
        val uploadApiType: UploadApiType,
        val data: T
    ) : UploadOutcome<T>()

    /**
     * The upload failed with an API error response.
     *
     * @property apiResponse The error response.
     */
    class ApiFailure(val apiResponse: ApiResponse) : UploadOutcome<Nothing>()

    /**
     * The upload operation failed.
     *
     * @property responseCode The specific failure category.
     * @property msg A description of the failure condition.
     */
    class Failure(
        val responseCode: ResponseCode,
        val msg: String
    ) : UploadOutcome<Nothing>()
}
