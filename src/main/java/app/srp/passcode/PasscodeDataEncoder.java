package app.srp.passcode;

import android.os.Bundle;

/**
 * Converts a character array to a binary payload that will be
 * sent to the server for enrollment or login purposes.
 */
public interface PasscodeDataEncoder {

    /**
     * Converts the passcode into a sequence of bytes.
     * @param passcode The passcode to process.
     * @param protocolBundle Parameters received from the server response.
     * @param namingCredentials {@code true} if the credentials will be used to
     *                                      naming, {@code false} if it is for authentication only.
     * @return Binary data to send to the server.
     */
    byte[] getPasscodeData(char[] passcode, Bundle protocolBundle, boolean namingCredentials);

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
