package app.config

/**
 * The keys the capture SDK's requests carry: the host's public key, and the token of the session
 * that the server started.
 */
object HeaderConfig {
    var publicKey: String = ""
    var sessionToken: String = ""

    fun primary(): String = publicKey

    fun step(): String = sessionToken
}
