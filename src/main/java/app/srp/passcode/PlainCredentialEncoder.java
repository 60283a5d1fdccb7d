package app.srp.passcode;

import android.os.Bundle;

/**
 * A simple pass-through encoder that simply passes the converted string back in byte array.
 */
public class PlainCredentialEncoder implements CredentialEncoder {
    @Override
    public byte[] encodeCredentials(String credentials, Bundle protocolBundle, boolean namingCredentials) {
        return credentials.getBytes();
    }

    @Override
    public boolean validateServerResponse(Bundle protocolBundle, Bundle serverResponse) {
        return true;
    }
}
