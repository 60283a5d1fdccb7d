package app.authenticator.ui;

import com.qualevik.sdk.authenticator.Authenticator;

/**
 * An authenticator of a group, described by its metadata.
 */
public class AuthenticatorInfo {

    private final fido.protocol.Authenticator metadata;

    public AuthenticatorInfo(fido.protocol.Authenticator metadata) {
        this.metadata = metadata;
    }

    public fido.protocol.Authenticator getMetadata() {
        return metadata;
    }

    public Authenticator.Factor getFactor() {
        return AuthenticatorHelper.getFactor(metadata);
    }
}
