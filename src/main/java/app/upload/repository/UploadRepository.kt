package app.upload.repository

import app.upload.model.UploadResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The image upload call of the capture server.
 */
class UploadRepository(val api: UploadApi) {
    interface UploadApi {
        @Multipart
        @POST
        suspend fun upload(
            @HeaderMap header: Map<String, String>,
            @Url url: String,
            @Part("documentType") documentType: RequestBody,
            @Part("consentId") consentId: RequestBody,
            @Part file: MultipartBody.Part?
        ): Response<UploadResult>
    }

    companion object {
        fun create(baseUrl: String): UploadRepository =
            UploadRepository(CaptureServer.retrofit(baseUrl).create(UploadApi::class.java))
    }
}
