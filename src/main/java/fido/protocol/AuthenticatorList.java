/*
 * UAF request that names authenticators by AAID and key ID, with a copy constructor that rebuilds
 * each entry rather than sharing the array.
 */
package fido.protocol;

public class AuthenticatorList extends UafRequest {
    public AaidKeyId[] authenticators;

    public AuthenticatorList() {

    }

    public AuthenticatorList(AuthenticatorList other) {
        // A null source leaves both header and authenticators null, and a source with a null list
        // copies only the header.
        if(other == null) return;
        this.header = new OperationHeader(other.header);

        if(other.authenticators == null) return;
        this.authenticators = new AaidKeyId[other.authenticators.length];
        for(int i=0; i<other.authenticators.length; i++) {
            // A new AaidKeyId per slot keeps the copy's entries apart from the source's, while the
            // immutable strings are shared.
            this.authenticators[i] = new AaidKeyId();
            this.authenticators[i].aaid = other.authenticators[i].aaid;
            this.authenticators[i].keyID = other.authenticators[i].keyID;
        }
    }
}
