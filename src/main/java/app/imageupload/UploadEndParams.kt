/*
 * Groups a repository, a coroutine scope and an upload-end request into one value.
 */
package app.imageupload

import app.upload.model.UploadEndRequest
import app.upload.repository.StepUpRepository
import kotlinx.coroutines.CoroutineScope

class UploadEndParams(
    val stepUpRepository: StepUpRepository,
    val updateCoroutineScope: CoroutineScope,
    val uploadEndRequest: UploadEndRequest
)
