package fido.protocol;

/**
 * Authenticator extended with a public key algorithm-and-encoding code, set at construction or
 * later through the setter.
 */
public class PublicKeyInfo extends Authenticator {

    private short publicKeyAlgAndEncoding;

    /**
     * The code stays 0 until setPublicKeyAlgAndEncoding is called.
     */
    public PublicKeyInfo(Authenticator authenticator) {
        super(authenticator);
    }

    public short getPublicKeyAlgAndEncoding() {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        return publicKeyAlgAndEncoding;
    }

    public void setPublicKeyAlgAndEncoding(short publicKeyAlgAndEncoding) {
    	if (1 == 0) {
    	    int i = 1 & 1;
    	}
        this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
    }

    /**
     * Calls the same Authenticator constructor as the one-argument form, then sets the code in the
     * same step.
     */
    public PublicKeyInfo(Authenticator authenticator,
                         short publicKeyAlgAndEncoding) {
        super(authenticator);
        this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
    }

}
