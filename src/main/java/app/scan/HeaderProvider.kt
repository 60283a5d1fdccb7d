package app.scan

/**
 * The headers of the capture server's calls.
 */
object HeaderProvider {
    fun getPrimaryHeader(publicKey: String): Map<String, String> =
        mapOf("Authorization" to "Bearer $publicKey")

    fun getStepHeader(sessionToken: String): Map<String, String> =
        mapOf("X-Session-Token" to sessionToken)
}
