package app.srp.passcode;

import android.os.Bundle;

/**
 * Computes arbitrary credentials to send to a server.
 *
 * <p>Example implementation: SRP.
 */
public interface CredentialEncoder {

    /**
     * Computes a credential data to send to a server.
     *
     * @param clientSecret A secret the user knows. E.g. the passcode for a SRP implementation.
     * @param protocolBundle Parameters received from the server response.
     * @param namingCredentials {@code true} if the credentials will be used to
     *                                      naming, {@code false} if it is for authentication only.
     * @return A generated credential data to send over the wire to the server.
     */
    byte[] encodeCredentials(String clientSecret, Bundle protocolBundle, boolean namingCredentials);

    /**
     * Validates a server response.
     * @param protocolBundle Parameters received from the server response.
     * @param serverResponse Arbitrary protocol parameter sent by the server in the response.
     *                       Can be {@code null}, which should then translate to a {@code true} result.
     * @return {@code true} if the server response is accepted, {@code false} if the server
     * identity cannot be established.
     */
    boolean validateServerResponse(Bundle protocolBundle, Bundle serverResponse);
}
