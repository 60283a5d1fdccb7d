/*
 * Passes the passcode to the server as its UTF-8 bytes via Utf8Encoder, ignoring the bundle and
 * naming flag; every server response is accepted.
 */
package app.srp.passcode;

import android.os.Bundle;

import app.auth.ui.Utf8Encoder;

/**
 * Transfers the passcode as UTF8 encoded data.
 */
public class Utf8PasscodeEncoder implements PasscodeDataEncoder {
    @Override
    public byte[] getPasscodeData(char[] passcode, Bundle protocolBundle, boolean namingCredentials) {
        return Utf8Encoder.encodeUtf8(passcode);
    }

    @Override
    public boolean validateServerResponse(Bundle protocolBundle, Bundle serverResponse) {
        return true;
    }
}
