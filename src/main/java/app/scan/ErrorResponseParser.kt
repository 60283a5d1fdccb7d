package app.scan

import app.common.ResponseCode
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Reads the server's error body, {"code": ..., "msg": ...}, as the pair (code, message).
 */
object ErrorResponseParser {
    fun getErrorSocureSdkResponseHttpInfo(errorBody: ResponseBody?): Pair<Int, String> {
        val json = JSONObject(errorBody?.string() ?: "{}")
        return Pair(
            json.optInt("code", ResponseCode.UNKNOWN_ERROR.code),
            json.optString("msg", ResponseCode.UNKNOWN_ERROR.message)
        )
    }
}
