package app.upload.model

import okhttp3.MultipartBody

/**
 * One image to upload; its body is dropped once the server has it.
 */
class UploadImage(
    var documentBody: MultipartBody.Part?,
    var uploadStatus: UploadStatus = UploadStatus.PENDING
)
