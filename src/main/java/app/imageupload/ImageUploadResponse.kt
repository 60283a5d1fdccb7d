/*
 * Carries one uploaded image with its upload result, capture output and detected faces, where
 * faces may be null.
 */
package app.imageupload

import app.capture.geometry.ImageUploadOutput
import app.glare.FaceDetection
import app.upload.model.UploadImage
import app.upload.model.UploadResult

data class ImageUploadResponse(
    val uploadImage: UploadImage,
    val uploadResult: UploadResult,
    val output: ImageUploadOutput,
    val faces: ArrayList<FaceDetection>?
)
