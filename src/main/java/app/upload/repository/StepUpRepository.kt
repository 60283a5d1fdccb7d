package app.upload.repository

import app.upload.model.StartSessionRequest
import app.upload.model.StartSessionResponse
import app.upload.model.UpdateStatusRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The session calls of the capture server: start a session and report its status.
 */
class StepUpRepository(val api: StepUpApi) {
    interface StepUpApi {
        @POST("api/session")
        suspend fun startSession(
            @HeaderMap headers: Map<String, String>,
            @Body request: StartSessionRequest
        ): Response<StartSessionResponse>

        @PUT("api/documents/status")
        suspend fun updateStatus(
            @HeaderMap headers: Map<String, String>,
            @Body request: UpdateStatusRequest
        ): Response<ResponseBody>
    }

    companion object {
        fun create(baseUrl: String): StepUpRepository =
            StepUpRepository(CaptureServer.retrofit(baseUrl).create(StepUpApi::class.java))
    }
}
