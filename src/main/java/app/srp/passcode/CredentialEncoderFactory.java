/*
 * Maps an encoder selector string to a new CredentialEncoder: one selector yields the pass-through
 * encoder, the other the SRP client protocol.
 */
package app.srp.passcode;

/**
 * Creates credential encoder instances for the given selector.
 */
public class CredentialEncoderFactory {

    private static final String UUID_PLAIN_ENCODER = "7f9e554e-1898-4d60-804e-e4980c7c6794";
    private static final String UUID_SRP_ENCODER = "c2a5f125-9c4e-48ac-8b39-afe948c0e251";

    public static CredentialEncoder create(String encoderUuid) {
        switch (encoderUuid) {
            case UUID_PLAIN_ENCODER: return new PlainCredentialEncoder();
            case UUID_SRP_ENCODER: return new SrpClientProtocol();
        }
        // Any other selector returns null, so callers must check the result; a null selector
        // throws NullPointerException in the string switch.
        return null;
    }

}
