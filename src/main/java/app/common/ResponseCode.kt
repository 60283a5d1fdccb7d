package app.common

/**
 * The SDK's own result codes, for answers that carry none from the server.
 */
enum class ResponseCode(val code: Int, val message: String) {
    SUCCESS(0, "success"),
    NETWORK_ERROR(1001, "network_error"),
    UNKNOWN_ERROR(1000, "unknown_error")
}
